/*
 * Every lookup goes through one SQLiteDatabase handle opened in the private constructor. getCursor
 * serves the word list, firstEntry single entries, slot one inflected form, and parseWords the
 * reverse lookup of a typed form. readEntry, textColumn and intColumn map rows by column name, so
 * any query that returns the entries columns can be read as an entry, the PARSE_QUERY join
 * included. The find and conjugate methods are thin wrappers that fix which of tense, case,
 * number, gender and person slot matches; slot normalises gender codes on the way.
 */
package com.sylebex.dcad.verbolerussian;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Singleton over the read-only morphology database russianDict.sqlite (built from
 * src/main/sql/russianDict.sql). The asset is copied to the databases folder on first use.
 * Table entries holds one row per lemma, table forms every inflected form as stem + ending.
 * Every inflection method returns a non-null TextPair; a missing form is ("","").
 */
public class DictionaryDatabase {
    /**
     * Used both as the asset name and as the database file name.
     */
    private static final String DB_NAME = "russianDict.sqlite";

    // Word list: lemmas whose key starts with the typed text (the range covers every such key).
    private static final String WORD_LIST_QUERY =
            "SELECT * FROM entries WHERE searchKey >= ? AND searchKey < ? AND category <> 'x'"
            + " ORDER BY searchKey, sortOrder LIMIT 100";
    /**
     * sortOrder serves as the entry id. Unlike the word list, this query does not exclude category
     * 'x'.
     */
    private static final String ENTRY_BY_ID_QUERY = "SELECT * FROM entries WHERE sortOrder = ?";
    // Saved card: same lemma and part of speech, the row with the same stress first.
    private static final String ENTRY_BY_CARD_QUERY =
            "SELECT * FROM entries WHERE transcription = ? AND partOfSpeechCode = ? AND category <> 'x'"
            + " ORDER BY variant <> ?, sortOrder LIMIT 1";
    /**
     * Used when an entry has an id, giving at most one row.
     */
    private static final String TRANSLATION_BY_ID_QUERY =
            "SELECT translation FROM entries WHERE sortOrder = ?";
    /**
     * Rows come in sortOrder, so findDictionaryDefinition joins the translations in that order.
     * Empty translations are already filtered out here.
     */
    private static final String TRANSLATION_BY_LEMMA_QUERY =
            "SELECT translation FROM entries WHERE transcription = ? AND translation <> '' ORDER BY sortOrder";
    // One grammatical slot; rows with gender '' serve any gender, an exact gender comes first.
    private static final String SLOT_QUERY =
            "SELECT stem, ending FROM forms WHERE entryId = ? AND tense = ? AND gcase = ? AND number = ?"
            + " AND person = ? AND gender IN (?, '') ORDER BY gender = '' LIMIT 1";
    // Every reading of a form, plus the lemmas that have no forms at all (adverbs, prepositions...).
    private static final String PARSE_QUERY =
            "SELECT e.*, f.tense AS tense, f.gcase AS gcase, f.number AS number, f.gender AS gender,"
            + " f.person AS person, f.stem || f.ending AS form, f.rowid AS formRow"
            + " FROM forms f JOIN entries e ON e.sortOrder = f.entryId WHERE f.searchKey = ?1"
            + " UNION ALL"
            + " SELECT e.*, '', '', '', '', 0, e.transcription, 0 FROM entries e"
            + " WHERE e.searchKey = ?1 AND NOT EXISTS (SELECT 1 FROM forms WHERE entryId = e.sortOrder)"
            + " ORDER BY sortOrder, formRow";

    /**
     * Created lazily; getInstance is synchronized, so two threads cannot build two instances.
     */
    private static DictionaryDatabase instance = null;
    private final SQLiteDatabase database;

    /**
     * The asset is copied only when the file is missing, so an existing database file is never
     * refreshed here.
     */
    private DictionaryDatabase(Context context) {
        File file = context.getDatabasePath(DB_NAME);
        if (!file.exists()) {
            AssetCopier.copyAsset(context, DB_NAME);
        }
        // One read-only handle, shared by the UI thread and the background tasks.
        database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public static synchronized DictionaryDatabase getInstance(Context context) {
        if (instance == null) {
            // Keep the application context, so no Activity is leaked.
            instance = new DictionaryDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Lemmas starting with query (already lower-cased and transliterated by the caller), in
     * alphabetical order, at most 100. The caller reads it with readEntry and closes it.
     */
    public Cursor getCursor(String query) {
        // The upper bound appends U+FFFF, so "ab" matches "ab" and "abc" but not "ac". An empty
        // query spans almost every key and returns the first 100 lemmas.
        return database.rawQuery(WORD_LIST_QUERY, new String[]{query, query + "\uFFFF"});
    }

    /**
     * Maps the current row of an entries query to an entry. Missing or NULL columns give "" or 0.
     */
    public DictionaryEntry readEntry(Cursor c) {
        // Reads the row the cursor is on without moving it; the caller positions the cursor first.
        DictionaryEntry e = new DictionaryEntry();
        e.sortOrder = intColumn(c, "sortOrder");
        e.headword = textColumn(c, "headword");
        e.transcription = textColumn(c, "transcription");
        e.translation = textColumn(c, "translation");
        e.example = textColumn(c, "example");
        e.stem = textColumn(c, "stem");
        e.genitive = textColumn(c, "genitive");
        e.partOfSpeechCode = textColumn(c, "partOfSpeechCode");
        e.variant = intColumn(c, "variant");
        e.inflection = textColumn(c, "inflection");
        e.usage = textColumn(c, "usage");
        e.label = textColumn(c, "label");
        e.note = textColumn(c, "note");
        e.frequency = intColumn(c, "frequency");
        e.level = intColumn(c, "level");
        e.declension = textColumn(c, "declension");
        e.conjugation = textColumn(c, "conjugation");
        e.aspect = textColumn(c, "aspect");
        e.pronunciation = textColumn(c, "pronunciation");
        e.source = textColumn(c, "source");
        e.translationNote = textColumn(c, "translationNote");
        e.context = textColumn(c, "context");
        e.synonym = textColumn(c, "synonym");
        e.antonym = textColumn(c, "antonym");
        e.reference = textColumn(c, "reference");
        e.category = textColumn(c, "category");
        e.flags = intColumn(c, "flags");
        e.yoMark = textColumn(c, "yoMark");
        e.qualifier = textColumn(c, "qualifier");
        return e;
    }

    /**
     * Entry by id (sortOrder). The part of speech is not needed to find it. Unknown id: an empty
     * entry, never null.
     */
    public DictionaryEntry lookupEntry(int wordIndex, String partOfSpeechCode) {
        // partOfSpeechCode takes no part in the query.
        return firstEntry(ENTRY_BY_ID_QUERY, new String[]{String.valueOf(wordIndex)});
    }

    /**
     * The aspect partner's infinitive, stressed like the page headers; "" for an unknown id.
     */
    public String getInfinitiveByPair(int wordIndex) {
        // The "V" argument is ignored by lookupEntry.
        DictionaryEntry partner = lookupEntry(wordIndex, "V");
        if (partner.transcription.isEmpty()) {
            return "";
        }
        // The stress goes at the partner's variant, as in formatHistoryLine and formatListRow.
        return new WordFormatter().placeStressIfPolysyllabic(partner.transcription, partner.variant);
    }

    /**
     * Entries for a list of ids (History.numeroAlpha), in the same order; unknown ids are dropped.
     */
    public ArrayList<DictionaryEntry> getSimpleWords(ArrayList<?> numbers) {
        ArrayList<DictionaryEntry> result = new ArrayList<DictionaryEntry>();
        for (Object number : numbers) {
            // Each item must be an Integer; any other type throws ClassCastException.
            int id = (Integer) number;
            DictionaryEntry entry = lookupEntry(id, "");
            // An id is kept only if the entry returned carries that same sortOrder, which drops
            // ids that have no row.
            if (entry.sortOrder == id) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * The entry behind a saved list card (lemma, part-of-speech code, index = variant + 1).
     * A card whose stress no longer matches gets another reading of the lemma.
     */
    public DictionaryEntry entryFor(Suggestion key) {
        // ORDER BY variant <> ? puts rows with the matching variant first, since false sorts
        // before true. For index 3 the variant is 2; without such a row, the lowest sortOrder of
        // that lemma and part of speech is taken.
        return firstEntry(ENTRY_BY_CARD_QUERY, new String[]{key.lemma, key.partOfSpeechCode, String.valueOf(key.index - 1)});
    }

    /**
     * English translation (HTML) of an entry, by id; for an entry without id, the translations
     * of every entry with that plain lemma, joined by <br>. "" if there is none.
     */
    public String findDictionaryDefinition(DictionaryEntry word) {
        String sql;
        String[] args;
        // A positive sortOrder counts as a real id; 0 or less falls back to the plain lemma.
        if (word.sortOrder > 0) {
            sql = TRANSLATION_BY_ID_QUERY;
            args = new String[]{String.valueOf(word.sortOrder)};
        } else {
            sql = TRANSLATION_BY_LEMMA_QUERY;
            args = new String[]{word.transcription};
        }
        ArrayList<String> translations = new ArrayList<String>();
        try (Cursor c = database.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                String t = textColumn(c, "translation");
                // Empty and repeated translations are skipped, and the first occurrence keeps its
                // place.
                if (!t.isEmpty() && !translations.contains(t)) {
                    translations.add(t);
                }
            }
        }
        StringBuilder html = new StringBuilder();
        for (String t : translations) {
            // <br> goes only between translations, so no translations give "".
            if (html.length() > 0) {
                html.append("<br>");
            }
            html.append(t);
        }
        return html.toString();
    }

    public TextPair findNounEnding(DictionaryEntry e, String gcase, String number) {
        // The gender argument is '', so IN (?, '') matches only rows with gender ''.
        return slot(e, "", gcase, number, "", 0);
    }

    public TextPair findAdjectiveEnding(DictionaryEntry e, String gcase, String number, String gender) {
        return slot(e, "", gcase, number, gender, 0);
    }

    /**
     * Same lookup as findAdjectiveEnding; only the method name differs.
     */
    public TextPair findAdjectivePronounEnding(DictionaryEntry e, String gcase, String number, String gender) {
        return slot(e, "", gcase, number, gender, 0);
    }

    public TextPair findPronounEnding(DictionaryEntry e, String gcase, String number, String gender) {
        return slot(e, "", gcase, number, gender, 0);
    }

    /** Personal and other special pronouns, including the н-forms (ACC_P, GEN_P, DAT_P, INST_P). */
    public TextPair lookupPronounSpecForm(DictionaryEntry e, String gcase, String number, String gender) {
        // The н-forms are reached through their own gcase codes, such as GEN_P, passed as gcase.
        return slot(e, "", gcase, number, gender, 0);
    }

    /** Numeral rows carry no number; cardForm (the entry's note) does not select rows. */
    public TextPair findNumeralEnding(DictionaryEntry e, String cardForm, String gcase, String gender) {
        // Number is '', so only rows stored without a number match.
        return slot(e, "", gcase, "", gender, 0);
    }

    /**
     * Finite forms, gerunds and the head (NOM м s) of each participle. prefix is unused. FUT gives
     * ("","") since WordFormatter builds it from the infinitive; a perfective's PRES rows hold its
     * simple future.
     */
    public TextPair conjugate(DictionaryEntry e, String type, String prefix, String number, String gender, int person) {
        // type goes into the tense column; the arguments each branch passes decide which columns
        // narrow the row.
        switch (type) {
            case "PRES":
                // Present rows vary by person and number, not by gender.
                return slot(e, type, "", number, "", person);
            case "PASS":
                // Past rows vary by gender and number, not by person. A plural has its gender
                // cleared in slot.
                return slot(e, type, "", number, gender, 0);
            case "IMPER":
                // Imperative rows are stored as second person, whatever person the caller asked
                // for.
                return slot(e, type, "", number, "", 2);
            case "DEEP-PRES":
            case "DEEP-PASS":
                // A gerund has a single form, so every other column is ''.
                return slot(e, type, "", "", "", 0);
            case "PART-PRES-ACT":
            case "PART-PASS-ACT":
            case "PART-PRES-PASS":
            case "PART-PASS-PASS":
                // Only the head form, the masculine nominative singular; other forms go through
                // buildParticipleForm.
                return slot(e, type, "NOM", "s", "м", 0);
            default:
                // FUT and any unknown type give an empty pair without querying.
                return new TextPair();
        }
    }

    /**
     * One declined participle form, read from its own row (ACC included), so partEnding is not
     * needed.
     */
    public TextPair buildParticipleForm(DictionaryEntry e, String partCode, TextPair partEnding,
                                        String number, String gender, String gcase) {
        // partCode goes into the tense column, so a participle's declined forms are stored under
        // the participle code.
        return slot(e, partCode, gcase, number, gender, 0);
    }

    /**
     * Every grammatical reading of a typed word, as DictState items (entry + reading). The input
     * is trimmed, lower-cased, stripped of stress marks and ё is read as е. flag is not used.
     */
    public ArrayList parseWords(String word, boolean flag) {
        ArrayList<DictState> result = new ArrayList<DictState>();
        // Locale.ROOT keeps lower-casing the same on every device locale, and U+0301 is the
        // combining acute stress mark. For example, " Кни́га " becomes "книга" before ё is read as
        // е.
        String key = new RussianStress().replaceYoWithE(word.trim().toLowerCase(Locale.ROOT).replace("\u0301", ""));
        // ?1 binds the one argument in both branches of the UNION ALL.
        try (Cursor c = database.rawQuery(PARSE_QUERY, new String[]{key})) {
            while (c.moveToNext()) {
                DictState state = new DictState();
                state.entry = readEntry(c);
                DictInfo info = state.form;
                // Short form and comparative are degrees, not cases.
                String gcase = textColumn(c, "gcase");
                // Only COURT and COMP go to degree; every other value, including '', goes to
                // grammaticalCase.
                if (gcase.equals("COURT") || gcase.equals("COMP")) {
                    info.degree = gcase;
                } else {
                    info.grammaticalCase = gcase;
                }
                int person = intColumn(c, "person");
                // Person 0, which covers the form-less branch and non-verbs, shows as "".
                info.person = person == 0 ? "" : String.valueOf(person);
                info.number = textColumn(c, "number");
                info.gender = textColumn(c, "gender");
                // A perfective verb's PRES rows hold its simple future.
                String tense = textColumn(c, "tense");
                // Per DisplayUtils.formatAspect, "св" is the perfective code, and it is held in
                // entry.source.
                if (tense.equals("PRES") && state.entry.source.equals("св")) {
                    tense = "FUT";
                }
                info.tense = tense;
                info.wordClass = state.entry.partOfSpeechCode;
                info.form = textColumn(c, "form");
                result.add(state);
            }
        }
        return result;
    }

    /**
     * Reads one form of entry e. Latin genders (m, f, n) are read as м, ж, с; plural rows and the
     * comparative carry no gender.
     */
    private TextPair slot(DictionaryEntry e, String tense, String gcase, String number, String gender, int person) {
        // Stays ("","") when no row matches.
        TextPair pair = new TextPair();
        String n = number;
        String g = gender;
        // Latin and Cyrillic gender codes both reach the query as Cyrillic, because the rows store
        // Cyrillic.
        if (g.equals("m")) {
            g = "м";
        } else if (g.equals("f")) {
            g = "ж";
        } else if (g.equals("n")) {
            g = "с";
        }
        // The comparative is stored without number or gender. findAdjectiveEnding(e, "COMP", "s",
        // "f") therefore queries number '' and gender ''.
        if (gcase.equals("COMP")) {
            n = "";
        }
        // A plural asks for gender '', which IN (?, '') then matches as the only choice.
        if (n.equals("p") || gcase.equals("COMP")) {
            g = "";
        }
        // The order of args must follow the placeholders of SLOT_QUERY.
        String[] args = new String[]{String.valueOf(e.sortOrder), tense, gcase, n, String.valueOf(person), g};
        try (Cursor cursor = database.rawQuery(SLOT_QUERY, args)) {
            // Only the first row counts; ORDER BY has already put an exact gender ahead of ''.
            if (cursor.moveToFirst()) {
                pair.first = textColumn(cursor, "stem");
                pair.second = textColumn(cursor, "ending");
            }
        }
        return pair;
    }

    /**
     * The first entry a query finds, or an empty entry, never null.
     */
    private DictionaryEntry firstEntry(String sql, String[] args) {
        try (Cursor c = database.rawQuery(sql, args)) {
            // The try closes the cursor even after readEntry has copied the row.
            return c.moveToFirst() ? readEntry(c) : new DictionaryEntry();
        }
    }

    private static String textColumn(Cursor c, String column) {
        // getColumnIndex returns -1 for a missing column, so queries that return only some of the
        // columns still map, with "" or 0 for the rest.
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? "" : c.getString(i);
    }

    private static int intColumn(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0 : c.getInt(i);
    }
}
