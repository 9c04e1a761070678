/*
 * Builds the inflection tables that are shown for Russian dictionary entries, as lists of display
 * strings. collectForms picks a table builder by part-of-speech code. Each builder walks a fixed
 * grid of case, gender, number or person and calls a single-form method for each cell. That method
 * may return an empty string to mark a missing form. Otherwise it maps the requested case to the
 * case stored in the database, fetches a stem/ending TextPair from DictionaryDatabase and renders
 * it with WordFormatter. joinSyllableVariants then merges the tables of related entries, listed in
 * the entry's category field, into each cell. List positions are fixed slots, so builders add
 * empty strings instead of skipping cells.
 */
package com.sylebex.dcad.verbolerussian;

import android.content.Context;

import java.util.ArrayList;

public class RussianWordForms {

    /**
     * Database handle assigned once in the constructor; every lookup and form method below
     * dereferences it, so an instance must be built with a Context before use.
     */
    DictionaryDatabase dictionary;

    public RussianWordForms(Context context){

        dictionary = DictionaryDatabase.getInstance(context);

    }


    /**
     * Runs independent equality checks rather than a switch. Four adjective-like codes all go to
     * adjectiveForms, which branches on the code again. An unrecognised code falls through and
     * returns the empty list. Verbs are built with an empty lastSyllableForm.
     */
    ArrayList collectForms(DictionaryEntry e){

        ArrayList<String> result = new ArrayList<String>();

        if (e.partOfSpeechCode.equals("N"))

            result = nounForms(e);

        if (e.partOfSpeechCode.equals("ADJ"))

            result = adjectiveForms(e);

        if (e.partOfSpeechCode.equals("ADJ-POSS"))

            result = adjectiveForms(e);

        if (e.partOfSpeechCode.equals("ADJ-PRON"))

            result = adjectiveForms(e);

        if (e.partOfSpeechCode.equals("PRON"))

            result = pronounForms(e);

        if (e.partOfSpeechCode.equals("ADJ-NUM-ORD"))

            result = adjectiveForms(e);

        if (e.partOfSpeechCode.equals("NUM"))

            result = numeralForms(e);

        if (e.partOfSpeechCode.equals("V"))

            result = verbForms(e,"");

        return result;

    }

    /**
     * Merges the default table with each variant table slot by slot. Each result cell is the
     * default form followed by the variants' forms for the same index, with empty forms and
     * duplicates dropped. For example, default "a" with variant cells "b" and "a" gives
     * "a,</br>b".
     */
    ArrayList joinSyllableVariants(DictionaryEntry e){

        ArrayList<String> defaultForms = collectForms(e);
        // An empty category means there are no related entries, so the default table is returned
        // and syllableForms is never called.
        if (e.category.equals(""))
            return defaultForms;
        ArrayList<ArrayList<String>> variants = syllableForms(e);

        ArrayList<String> result = new ArrayList<String>();

        ArrayList<String> formParts = new ArrayList<String>();
        ArrayList<String> formPartsFiltered = new ArrayList<String>();

        // A first variant table whose first cell is "x" disables merging, so the default table is
        // returned unchanged.
        if(variants.size()>0 && !variants.get(0).get(0).equals("x")){

            // The result gets exactly one cell per default slot. Columns beyond the default
            // table's length in a variant table are ignored, and a shorter variant table
            // contributes nothing to the missing columns.
            for(int col=0;col<defaultForms.size();col++) {

                formParts.clear();
                formPartsFiltered.clear();

                formParts.add(defaultForms.get(col));
                // formPartsFiltered holds copies with "syllspec" normalised to "syll", used only
                // for duplicate detection; formParts keeps the raw text that is actually output.
                formPartsFiltered.add(defaultForms.get(col).replaceAll("syllspec","syll"));

                for (int row=0; row<variants.size();row++){
                    ArrayList variantsForm = variants.get(row);
                    if (!variantsForm.isEmpty() && variantsForm.size()>col){
                        String variantsToken = ((String) variantsForm.get(col))
                                .replaceAll("syllspec","syll");
                        //если не пустое и не дублирует никакую еще написанную в FormParts форму
                        if (!formPartsFiltered.contains(variantsToken) && !variantsToken.equals("")){
                            formPartsFiltered.add(variantsToken);
                            formParts.add((String) variantsForm.get(col));
                        } else {
                            String defaultForm = defaultForms.get(col);
                            String variantForm = (String) variantsForm.get(col);
                            // A variant that duplicates a form but carries the "syllspec" marker,
                            // when the default does not, overwrites the default in position 0. The
                            // marked spelling wins while the cell count stays the same.
                            if(!defaultForm.contains("syllspec") && variantForm.contains("syllspec")){
                                formParts.set(0, variantForm);
                            }
                        }
                    }
                }

                String item = "";

                // A separator follows every part except the last, and never follows an empty part.
                // Parts ["", "b"] therefore give "b", not ",</br>b".
                for (int m=0; m<formParts.size();m++){
                    String part = formParts.get(m);
                    {
                        item = item + part;
                        if (m!=formParts.size()-1 && !part.equals(""))
                            item = item + ",</br>";
                    }
                }

                result.add(item);
            }
            return result;
        } else {
            return defaultForms;
        }

    }

    /**
     * Index 0 means there is no paired word, so the empty string is returned without a database
     * query.
     */
    String getInfinitive(int wordIndex) {

        if (wordIndex == 0)
            return "";
        return dictionary.getInfinitiveByPair(wordIndex);
    }

    ArrayList filterForms(ArrayList source){

        return dictionary.getSimpleWords(source);
    }

    DictionaryEntry lookupWord(int wordIndex, String partOfSpeechCode){

        return dictionary.lookupEntry(wordIndex, partOfSpeechCode);
    }

    /**
     * Returns one adjective cell. A zero frequency returns the headword before any rule below
     * applies. Next come suppression rules that return "" for forms the entry lacks. Finally the
     * accusative is redirected to the database case before the ending lookup.
     */
    String adjectiveForm(DictionaryEntry entry, String grammaticalCase, String number, String gender){

        if(entry.frequency==0){
            return entry.headword;
        }

        // A declension code ending in "?" removes only the masculine singular short form; the
        // other short forms survive.
        if(entry.declension.endsWith("?") && grammaticalCase.equals("COURT") &&
                gender.equals("м") && number.equals("s")){

            return "";

        }

        // "!" anywhere in the declension code removes every short form.
        if (entry.declension.contains("!") && grammaticalCase.equals("COURT")){

            return "";

        }

        // Synonym "z" inverts the usual case: only the short forms are kept and every full-form
        // cell becomes empty.
        if (entry.synonym.equals("z") && !grammaticalCase.equals("COURT")){

            return "";

        }

        if(entry.declension.endsWith("~") && grammaticalCase.equals("COMP")){

            return "";

        }

        // Entries whose transcription ends in "ся" get neither short nor comparative forms; the
        // two checks below cover COURT and COMP separately.
        if(entry.transcription.endsWith("ся") && grammaticalCase.equals("COURT")){

            return "";

        }

        if(entry.transcription.endsWith("ся") && grammaticalCase.equals("COMP")){

            return "";

        }

        String dbCase;

        // Singular accusative reuses the nominative for masculine and neuter, but feminine keeps
        // ACC. So ("ACC","s","ж") looks up ACC, while ("ACC","s","с") looks up NOM.
        if (grammaticalCase.equals("ACC") && number.equals("s")){

            dbCase = gender.equals("м") ? "NOM" : grammaticalCase;
            dbCase = gender.equals("с") ? "NOM" : dbCase;

        } else{

            dbCase = grammaticalCase;

        }

        // Plural accusative always reads the nominative, whatever gender was passed.
        if (number.equals("p") && grammaticalCase.equals("ACC")){

            dbCase = "NOM";

        }

        // The mapped case, not the requested one, is what both the lookup and the formatter
        // receive.
        TextPair textPair = dictionary.findAdjectiveEnding(entry,dbCase,number,gender);

        WordFormatter formatter = new WordFormatter();
        String result = formatter.formatWord(entry,textPair,"ADJ","",0,dbCase,gender,number);

        return result;
    }

    /**
     * Uses the same accusative mapping as adjectiveForm but without its suppression rules. Endings
     * come from the pronoun-adjective lookup and are formatted under the "PRON" type.
     */
    String adjectivePronounForm(DictionaryEntry entry, String grammaticalCase, String number, String gender){

        if(entry.frequency==0){
            return entry.headword;
        }

        String dbCase = grammaticalCase;

        if (grammaticalCase.equals("ACC") && number.equals("s")){

            dbCase = gender.equals("м") ? "NOM" : grammaticalCase;
            dbCase = gender.equals("с") ? "NOM" : dbCase;

        }

        if (number.equals("p") && grammaticalCase.equals("ACC")){

            dbCase = "NOM";
        }

        TextPair textPair = dictionary.findAdjectivePronounEnding(entry,dbCase,number,gender);

        WordFormatter formatter = new WordFormatter();
        String result = formatter.formatWord(entry,textPair,"PRON","",0,dbCase,gender,number);

        return result;
    }

    /**
     * Every accusative maps to the nominative, regardless of gender. cardForm carries the entry's
     * note from numeralForms into the ending lookup, and number is passed to the formatter as "".
     */
    String numeralForm(DictionaryEntry entry, String cardForm, String grammaticalCase, String gender){

        if(entry.frequency==0){
            return entry.headword;
        }

        String dbCase = grammaticalCase.equals("ACC") ?
                "NOM" : grammaticalCase;

        TextPair textPair = dictionary.findNumeralEnding(entry,cardForm,dbCase,gender);

        WordFormatter formatter = new WordFormatter();
        String result = formatter.formatWord(entry,textPair,"NUM","",0,dbCase,gender,"");

        return result;
    }

    /**
     * Gender starts from entry.usage and is replaced by entry.label when the label is non-empty.
     * Its last letter then picks the accusative rule. With "о" last, masculine singular and all
     * plural accusatives read GEN; otherwise masculine singular and plural accusatives read NOM.
     */
    String nounForm(DictionaryEntry entry, String grammaticalCase, String number){

        String dbCase = grammaticalCase;

        String gender = entry.usage;

        if(entry.frequency==0){
            return entry.headword;
        }

        // Plural-only nouns, marked "мн." in inflection, have empty singular cells.
        if (entry.inflection.equals("мн.") && number.equals("s")){
            return "";
        }

        // A declension code ending in "-" marks a noun without plural cells.
        if (entry.declension.endsWith("-") && number.equals("p")){
            return "";
        }

        if (!entry.label.equals("")){
            gender = entry.label;
        }

        // A neuter singular accusative reads NOM in both branches below, because neither branch
        // resets it for an "с" gender.
        if (gender.startsWith("с") && grammaticalCase.equals("ACC") && number.equals("s")) {
            dbCase = "NOM";
        }

        if (gender.endsWith("о")) {

            if (number.equals("s") && grammaticalCase.equals("ACC") && gender.startsWith("м")){
                dbCase = "GEN";
            }

            // This covers usage containing "мо" overridden by label "со". The gender then starts
            // with "с", so the previous test fails, yet the accusative still reads GEN.
            if (number.equals("s") && grammaticalCase.equals("ACC") && entry.usage.contains("мо") &&
                entry.label.equals("со")){
                dbCase = "GEN";
            }

            dbCase = number.equals("p") && grammaticalCase.equals("ACC") ? "GEN" : dbCase;

        } else {

            if (grammaticalCase.equals("ACC") && number.equals("s") && gender.startsWith("м")) {
                dbCase = "NOM";
            }

            dbCase = number.equals("p") && grammaticalCase.equals("ACC") ? "NOM" : dbCase;

        }

        TextPair textPair = dictionary.findNounEnding(entry,dbCase,number );

        // For feminine and neuter genitive plurals whose returned stem equals entry.example and
        // ends in "ей" or "ий", those two letters are moved from the stem into the ending. For
        // example, stem "Xей" becomes stem "X" with ending "ей". Once one block fires, the stem no
        // longer equals the example, so at most one of the four blocks applies.
        if(gender.startsWith("ж") && number.equals("p") && dbCase.equals("GEN") &&
                textPair.first.equals(entry.example) && textPair.first.endsWith("ей")){

            textPair.first = textPair.first.substring(0, textPair.first.length() - 2);
            textPair.second = "ей";

        }

        if(gender.startsWith("ж") && number.equals("p") && dbCase.equals("GEN") &&
                textPair.first.equals(entry.example) && textPair.first.endsWith("ий")){

            textPair.first = textPair.first.substring(0, textPair.first.length() - 2);
            textPair.second = "ий";

        }

        if(gender.startsWith("с") && number.equals("p") && dbCase.equals("GEN") &&
                textPair.first.equals(entry.example) && textPair.first.endsWith("ий")){

            textPair.first = textPair.first.substring(0, textPair.first.length() - 2);
            textPair.second = "ий";

        }

        if(gender.startsWith("с") && number.equals("p") && dbCase.equals("GEN") &&
                textPair.first.equals(entry.example) && textPair.first.endsWith("ей")){

            textPair.first = textPair.first.substring(0, textPair.first.length() - 2);
            textPair.second = "ей";

        }

        WordFormatter formatter = new WordFormatter();
        // Nouns are formatted with an empty gender, since it is already part of the entry's data.
        String result = formatter.formatWord(entry, textPair,"N","",0,dbCase,"",number);

        return result;
    }

    /**
     * Used by adjectiveForms for possessive and ordinal entries. The accusative mapping is the
     * same as for adjectives, but endings come from the pronoun table.
     */
    String pronounForm(DictionaryEntry entry, String grammaticalCase, String number, String gender){

        if(entry.frequency==0){
            return entry.headword;
        }

        String dbCase = grammaticalCase;

        if (grammaticalCase.equals("ACC") && number.equals("s")){

            dbCase = gender.equals("м") ? "NOM" : grammaticalCase;
            dbCase = gender.equals("с") ? "NOM" : dbCase;

        }

        dbCase = number.equals("p") && grammaticalCase.equals("ACC") ? "NOM" : dbCase;

        TextPair textPair = dictionary.findPronounEnding(entry,dbCase,number,gender);

        WordFormatter formatter = new WordFormatter();
        String result = formatter.formatWord(entry,textPair,"PRON","",0,dbCase,gender,number);

        return result;
    }

    /**
     * A zero frequency returns the headword. "себя" has no nominative. Singular accusative first
     * maps masculine and neuter to NOM. Then any entry with frequency 3 or lower, or containing
     * "кто", reads GEN instead. Frequency 5, "м", without "кто" gives NOM; frequency 2 gives GEN.
     */
    String specialPronounForm(DictionaryEntry entry, String grammaticalCase, String number, String gender) {

        String dbCase=grammaticalCase;

        if(entry.frequency==0){
            return entry.headword;
        }

        if (entry.transcription.equals("себя") && grammaticalCase.equals("NOM")){

            return "";

        }

        // Case strings with a "_P" suffix from pronounForms never equal "ACC", so they pass
        // through to the lookup unchanged.
        if (grammaticalCase.equals("ACC") && number.equals("s")){

            dbCase = gender.equals("м") ? "NOM" : grammaticalCase;
            dbCase = gender.equals("с") ? "NOM" : dbCase;

            dbCase = entry.frequency > 3 && !entry.transcription.contains("кто") ?
            dbCase : "GEN";

            dbCase = entry.transcription.equals("некого") ? "GEN" : dbCase;

        }

        // Plural accusative uses the same NOM/GEN test as the singular. Then any entry with
        // frequency 4 or higher gets "" in every plural cell; the check only runs after the case
        // mapping.
        if(number.equals("p")) {

            dbCase = grammaticalCase.equals("ACC") ? "NOM" : dbCase;
            dbCase = grammaticalCase.equals("ACC") &&
            (entry.frequency <= 3 || entry.transcription.contains("кто")) ? "GEN" : dbCase;

            if (entry.frequency >= 4) {

                return "";

            }

        }


        TextPair textPair = dictionary.lookupPronounSpecForm(entry,dbCase,number,gender);

        WordFormatter formatter = new WordFormatter();
        String result = formatter.formatWord(entry,textPair,"PRON_SPEC","",0,dbCase,gender,number);

        return result;

    }

    /**
     * An empty concatenated ending means the participle does not exist, so every cell built from
     * it is "". The two active participle codes have no short (COURT) forms. The ending is
     * computed once by the caller and shared across all cells of one participle type.
     */
    String participleForm(DictionaryEntry e, String partCode, TextPair partEnding, String num, String gender, String part_case) {

        String ending = partEnding.first + partEnding.second;

        if (ending.equals(""))

            return "";

        if ((partCode.equals("PART-PASS-ACT") || partCode.equals("PART-PRES-ACT")) && part_case.equals("COURT"))

            return "";

        else{

            TextPair formPair = dictionary.buildParticipleForm(e,partCode,partEnding,num,gender,part_case);

            WordFormatter formatter = new WordFormatter();
            String result = formatter.formatWord(e, formPair,partCode,"",0,part_case,gender,num );

            return result;

        }

    }

    /**
     * A future request on an entry whose source is "св" is redirected to PRES with gender cleared.
     * It recurses only once, because the type is no longer FUT.
     */
    String verbForm(DictionaryEntry entry, String type, String prefix, String number, String gender, int person){

        String dbtype;
        String result;

        WordFormatter formatter = new WordFormatter();

        if (type.equals("FUT") && entry.source.equals("св")){

            return verbForm(entry,"PRES",prefix,number,"",person);

        }


            // The lookup uses the original person, gender and number. For the two
            // adverbial-participle types these are cleared only afterwards, so only the formatter
            // sees the blanks. The formatter gets the type itself as dbtype, and every other type
            // is formatted as "V".
            TextPair textPair = dictionary.conjugate(entry, type, prefix, number, gender, person);

            if (type.equals("DEEP-PRES") || type.equals("DEEP-PASS")) {

                dbtype = type;

                person=0;

                gender="";

                number="";

            } else {

                dbtype = "V";

            }

            result = formatter.formatWord(entry, textPair, dbtype, type, person, "",gender,number);

        return result;

    }

    /**
     * Exactly one block runs, since the flags below exclude each other. Possessive entries whose
     * note is not "п", and ordinals with note "мс", use pronounForm. Pronominal adjectives whose
     * note is not "п" use adjectivePronounForm. Those two yield 24 slots: 3 genders × 6 cases,
     * then 6 plural. Every other entry uses adjectiveForm and yields 29 slots, adding 3 short
     * singular, 1 short plural and 1 comparative.
     */
    ArrayList<String> adjectiveForms(DictionaryEntry e) {

        String str;

        ArrayList <String> list = new ArrayList<String>();

        String[] cases = new String[]{"NOM","ACC","GEN","DAT","INST","PREP"};

        String[] genders = new String[]{"м","ж","с"};

        boolean item_is_pron_d = e.partOfSpeechCode.equals("ADJ-PRON") && !e.note.equals("п");

        boolean item_is_po_d = e.partOfSpeechCode.equals("ADJ-POSS") && !e.note.equals("п");

        boolean item_is_po_d_ord = e.partOfSpeechCode.equals("ADJ-NUM-ORD") && e.note.equals("мс");

        boolean item_is_another = !item_is_pron_d && !item_is_po_d && !item_is_po_d_ord;

        if (item_is_po_d || item_is_po_d_ord) {

            for (String gen: genders){

                for (String cas: cases) {

                    str = pronounForm(e, cas, "s", gen);

                    list.add(str);

                }

            }

            for (String cas: cases) {

                str = pronounForm(e, cas, "p", "м");

                list.add(str);

            }

        }

        if (item_is_pron_d) {

            for (String gen : genders) {

                for (String cas : cases) {

                    str = adjectivePronounForm(e, cas, "s", gen);

                    list.add(str);

                }

            }

            for (String cas: cases) {

                str = adjectivePronounForm(e, cas, "p", "м");

                list.add(str);

            }

        }

        // This block and the next have identical bodies and split the remaining entries only by
        // part-of-speech code.
        if (item_is_another && !e.partOfSpeechCode.equals("ADJ-NUM-ORD") && !e.partOfSpeechCode.equals("ADJ-POSS")) {

            for (String gen : genders) {

                for (String cas : cases) {

                    str = adjectiveForm(e, cas, "s", gen);

                    list.add(str);

                }

            }

            for (String cas: cases) {

                str = adjectiveForm(e, cas, "p", "м");

                list.add(str);

            }

            for (String gen: genders){

                str = adjectiveForm(e,"COURT","s",gen);

                list.add(str);

            }

            str = adjectiveForm(e,"COURT","p","м");

            list.add(str);

            str = adjectiveForm(e, "COMP", "", "");

            list.add(str);

        }

        if (item_is_another && (e.partOfSpeechCode.equals("ADJ-NUM-ORD") || e.partOfSpeechCode.equals("ADJ-POSS"))) {

            for (String gen : genders) {

                for (String cas : cases) {

                    str = adjectiveForm(e, cas, "s", gen);

                    list.add(str);

                }

            }

            for (String cas: cases) {

                str = adjectiveForm(e, cas, "p", "м");

                list.add(str);

            }

            for (String gen: genders){

                str = adjectiveForm(e,"COURT","s",gen);

                list.add(str);

            }

            str = adjectiveForm(e,"COURT","p","м");

            list.add(str);

            str = adjectiveForm(e, "COMP", "", "");

            list.add(str);

        }
        return list;

    }

    /**
     * Produces 18 slots in gender-major order: all six cases for "м", then "ж", then "с". The
     * entry's note serves as the numeral's form key.
     */
    ArrayList<String> numeralForms(DictionaryEntry entry) {

        ArrayList<String> items = new ArrayList<String>();

        String[] cases = new String[]{"NOM", "ACC", "GEN", "DAT", "INST", "PREP"};

        String[] genders = new String[]{"м", "ж", "с"};

        String note = entry.note;

        for (String gender: genders) {

            for (String cas: cases) {

                String item;

                item = numeralForm(entry, note, cas, gender);

                items.add(item);
            }

        }

        return items;

    }

    /**
     * Produces six singular then six plural cells, plus an optional 13th prepositional-2 cell.
     * Note "п" declines the noun through adjectiveForm, note "мс" through adjectivePronounForm,
     * and an empty note through nounForm. cardForm is declared outside the loops, so a branch that
     * assigns nothing leaves the previous value in that slot.
     */
    ArrayList<String> nounForms(DictionaryEntry e) {

        String cardForm = "";

        ArrayList<String> items = new ArrayList<String>();

        String[] cases = new String[]{"NOM", "ACC", "GEN", "DAT", "INST", "PREP"};

        for (String cas: cases) {

            String cardCase = cas;

            if (e.note.equals("п")) {

                if (!e.inflection.equals("")){

                     cardForm = "" ;

                }

                if (e.usage.equals("м") || e.usage.equals("мо")) {

                    cardForm = adjectiveForm(e, cardCase, "s", "м");

                    // Usage "мо" takes its singular accusative from the genitive cell, so the
                    // adjective mapping to NOM is bypassed.
                    if (e.usage.equals("мо") && cardCase.equals("ACC")) {

                        cardForm = adjectiveForm(e, "GEN", "s", "м");

                    }
                }

                if (e.usage.equals("ж") || e.usage.equals("жо")) {

                    cardForm = adjectiveForm(e, cardCase, "s", "ж");
                }

                if (e.usage.equals("с") || e.usage.equals("со")) {

                    cardForm = adjectiveForm(e, cardCase, "s", "с");
                }

            }

            if (e.note.equals("мс")) {

                if (!e.inflection.equals("")){

                    cardForm = "" ;

                }

                if (e.usage.equals("м") || e.usage.equals("мо")) {

                    cardForm = adjectivePronounForm(e, cardCase, "s", "м");

                    if (e.usage.equals("мо") && cardCase.equals("ACC")) {

                        cardForm = adjectivePronounForm(e, "GEN", "s", "м");

                    }
                }

                if (e.usage.equals("ж") || e.usage.equals("жо")) {

                    cardForm = adjectivePronounForm(e, cardCase, "s", "ж");
                }

                if (e.usage.equals("с") || e.usage.equals("со")) {

                    cardForm = adjectivePronounForm(e, cardCase, "s", "с");
                }

            }

            if (e.note.equals(""))

                cardForm = nounForm(e, cardCase, "s");

            items.add(cardForm);

        }

        for (String cas: cases) {

            String cardCase = cas;

            if (e.note.equals("п")) {

                cardForm = adjectiveForm(e, cardCase, "p", "m");

                // Usage ending in "о" or starting with "одуш" takes the plural accusative from the
                // genitive.
                if ((e.usage.endsWith("о") || e.usage.startsWith("одуш")) && cardCase.equals("ACC")) {

                    cardForm = adjectiveForm(e, "GEN", "p", "m");

                }

            }

            if (e.note.equals("мс")) {

                cardForm = adjectivePronounForm(e,cardCase,"p","m");

                if ((e.usage.endsWith("о") || e.usage.startsWith("одуш")) && cardCase.endsWith("ACC")) {

                    cardForm = adjectivePronounForm(e, "GEN", "p", "m");

                }

            }

            if (e.note.equals(""))

            cardForm = nounForm(e, cardCase, "p");

            items.add(cardForm);

        }

        // The 13th slot exists only for plain nouns with a non-empty source. A source containing
        // "[" still adds the slot, but empty, so positions stay aligned.
        if(e.note.equals("") && !e.source.equals("")) {

            if (!e.source.contains("[")) {

                items.add(nounForm(e, "PREP2", "s"));

            } else {

                items.add("");

            }

        }

        return items;

    }

    /**
     * For each gender, six singular then six plural cells, 36 slots in all. Entries with frequency
     * exactly 3 get a second form for ACC, GEN, DAT and INST, looked up with a "_P" suffix and
     * appended after "</br>". For example, "GEN" also reads "GEN_P".
     */
    ArrayList<String> pronounForms(DictionaryEntry e){

        ArrayList<String> items = new ArrayList<String>();

        String[] cases = new String[]{"NOM", "ACC", "GEN", "DAT", "INST", "PREP"};

        String[] genders = new String[]{"м", "ж", "с"};

        for (String gen : genders) {

            for (String cas : cases) {

                    String item;

                    item = specialPronounForm(e, cas, "s", gen);

                    if (e.frequency == 3 && !cas.equals("NOM") && !cas.equals("PREP")) {

                        item = item + "</br>" + specialPronounForm(e, cas + "_P", "s", gen);

                    }

                    items.add(item);

                }

            for (String cas : cases) {

                String item;

                item = specialPronounForm(e, cas, "p", gen);

                if (e.frequency == 3 && !cas.equals("NOM") && !cas.equals("PREP")) {

                    item = item + "</br>" + specialPronounForm(e, cas + "_P", "p", gen);

                }

                items.add(item);

            }

        }

        return items;

    }

    /**
     * Builds 124 fixed slots in order. They are 12 present/future person forms, 4 forms of type
     * PASS, 2 imperatives and DEEP-PRES. Then come 24 PART-PRES-ACT cells, DEEP-PASS, 24
     * PART-PASS-ACT, and 28 each for PART-PRES-PASS and PART-PASS-PASS, which include short forms.
     */
    ArrayList<String> verbForms(DictionaryEntry e, String lastSyllableForm) {

        String str;

        ArrayList<String> list = new ArrayList<String>();

        for (int k = 1; k < 4; k++) {

            str="";

            // "св" entries still add an empty present cell, so the six present slots keep their
            // positions; their forms appear in the future slots through verbForm's redirect.
            if(!e.source.equals(("св")))

            str = verbForm(e, "PRES",lastSyllableForm, "s", "", k);

            list.add(str);

        }

        for (int k = 1; k < 4; k++) {

            str = e.source.equals("св") ? "" :verbForm(e, "PRES",lastSyllableForm,"p","",k);

            list.add(str);

        }

        for (int k = 1; k < 4; k++) {

            str = verbForm(e, "FUT",lastSyllableForm ,"s","",k);

            list.add(str);

        }

        for (int k = 1; k < 4; k++) {

            str = verbForm(e, "FUT",lastSyllableForm ,"p","",k);

            list.add(str);

        }

        str = verbForm(e, "PASS",lastSyllableForm, "s", "m", 1);

        list.add(str);

        str = verbForm(e, "PASS",lastSyllableForm, "s", "f", 1);

        list.add(str);

        str = verbForm(e, "PASS",lastSyllableForm, "s", "n", 1);

        list.add(str);

        str = verbForm(e, "PASS",lastSyllableForm, "p", "m", 1);

        list.add(str);

        str = verbForm(e, "IMPER", lastSyllableForm,"s", "m", 2);

        list.add(str);

        str = verbForm(e, "IMPER", lastSyllableForm, "p", "m", 2);

        list.add(str);

        str = verbForm(e, "DEEP-PRES", lastSyllableForm,"s", "m", 2);

        list.add(str);

        String[] cases = new String[]{"NOM", "ACC", "GEN", "DAT", "INST", "PREP"};

        String[] gens = new String[]{"м", "ж", "с"};

        // Each participle ending is fetched once with fixed singular/masculine arguments and
        // reused for all of that participle's cells; participleForm and the database then build
        // each case and gender from it.
        TextPair itemEnding = dictionary.conjugate(e, "PART-PRES-ACT", lastSyllableForm,"s", "m", 2);

        for (String gender : gens) {

            for (String ca : cases) {

                str = participleForm(e, "PART-PRES-ACT", itemEnding, "s", gender, ca);

                list.add(str);

            }

        }

        for (String ca : cases) {

            str = participleForm(e, "PART-PRES-ACT", itemEnding, "p", "м", ca);

            list.add(str);

        }

        str = verbForm(e, "DEEP-PASS", lastSyllableForm,"s", "m", 2);

        list.add(str);

        itemEnding = dictionary.conjugate(e, "PART-PASS-ACT", lastSyllableForm,"s", "m", 2);

        for (String gender : gens) {

            for (String ca : cases) {

                str = participleForm(e, "PART-PASS-ACT", itemEnding, "s", gender, ca);

                list.add(str);

            }

        }

        for (String ca : cases) {

            str = participleForm(e, "PART-PASS-ACT", itemEnding, "p", "м", ca);

            list.add(str);

        }

        itemEnding = dictionary.conjugate(e, "PART-PRES-PASS", lastSyllableForm,"s", "m", 2);

        for (String gender : gens) {

            for (String ca : cases) {

                str = participleForm(e, "PART-PRES-PASS", itemEnding, "s", gender, ca);

                list.add(str);

            }

        }

        for (String ca : cases) {

            str = participleForm(e, "PART-PRES-PASS", itemEnding, "p", "м", ca);

            list.add(str);

        }

        for (String g : gens) {

            str = participleForm(e, "PART-PRES-PASS", itemEnding, "s", g, "COURT");

            list.add(str);

        }

        str = participleForm(e, "PART-PRES-PASS", itemEnding, "p", "м", "COURT");

        list.add(str);

        itemEnding = dictionary.conjugate(e, "PART-PASS-PASS", lastSyllableForm,"s", "m", 2);

        for (String gender : gens) {

            for (String ca : cases) {

                str = participleForm(e, "PART-PASS-PASS", itemEnding, "s", gender, ca);

                list.add(str);

            }

        }

        for (String ca : cases) {

            str = participleForm(e, "PART-PASS-PASS", itemEnding, "p", "м", ca);

            list.add(str);

        }

        for (String g : gens) {

            str = participleForm(e, "PART-PASS-PASS", itemEnding, "s", g, "COURT");

            list.add(str);

        }

        str = participleForm(e, "PART-PASS-PASS", itemEnding, "p", "м", "COURT");

        list.add(str);
        return list;


    }

    /**
     * Delegates to the database's word parser with its flag fixed to false.
     */
    ArrayList<String> parseWord(String word){

        return dictionary.parseWords(word,false);

    }

    /**
     * Reads the category as comma-separated entry indices. It looks each one up with this entry's
     * part-of-speech code and builds its table with collectForms, not joinSyllableVariants, so
     * variants of variants are not expanded. Integer.valueOf throws on any token that is not a
     * plain integer, including one with spaces.
     */
    ArrayList<ArrayList<String>> syllableForms(DictionaryEntry entry){

        ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();

        // Empty or "x" categories yield an empty list without any lookups.
        if (entry.category.equals("") || entry.category.equals("x")) {

            return result;

        }

        result = new ArrayList<ArrayList<String>>();

        String[] items = entry.category.split(",");

        for (String item : items) {

            int itemIndex = Integer.valueOf(item);

            DictionaryEntry lookupEntry =  dictionary.lookupEntry(itemIndex,entry.getPartOfSpeechCode());

            ArrayList<String> variantForms = collectForms(lookupEntry);

            result.add(variantForms);

        }

        return result;

    }

}
