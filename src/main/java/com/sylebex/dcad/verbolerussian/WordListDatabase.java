/*
 * Keeps the user's word lists in the same SQLite file as the history, opened once per process
 * through getInstance. The constructor first has DictDatabase put the file in place, then opens it
 * read-write. createList and createDefaultList add rows to listes, and getListNames reads them
 * back by kind. addToList appends a word to a list that it finds by the list's name.
 */
package com.sylebex.dcad.verbolerussian;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's word lists, kept in baseFavHist.sqlite beside the history: table listes holds the
 * lists, motsListe the words added to them.
 */
public class WordListDatabase {

    /**
     * Built on the first getInstance call and reused afterwards; AppTestSupport sets it back to
     * null by reflection between tests.
     */
    private static WordListDatabase instance = null;
    static final String DEFAULT_LIST = "My words";
    /**
     * Kind of the lists the user makes and picks from.
     */
    static final int USER_LIST = 1;
    private final SQLiteDatabase database;

    private WordListDatabase(Context context) {
        // DictDatabase puts the file in place from the asset on first use.
        DictDatabase.getInstance(context);
        // OPEN_READWRITE does not create a missing file, so the file must already exist, which the
        // DictDatabase call above ensures.
        database = SQLiteDatabase.openDatabase(context.getDatabasePath("baseFavHist.sqlite").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Synchronized so two first callers cannot build two handles on the file; only the application
     * context is passed on, so no activity is held by the instance.
     */
    public static synchronized WordListDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new WordListDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Makes the default list unless it exists already.
     */
    void createDefaultList() {
        createList(DEFAULT_LIST);
    }

    /**
     * Names of the lists of this kind, oldest first.
     */
    List getListNames(int kind) {
        List<String> names = new ArrayList<>();
        Cursor c = database.rawQuery("SELECT nom FROM listes WHERE type = ? ORDER BY id", new String[]{String.valueOf(kind)});
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }

    void createList(String name) {
        // Every list made here is of kind USER_LIST; OR IGNORE turns a constraint conflict into no
        // change instead of an exception.
        database.execSQL("INSERT OR IGNORE INTO listes (nom, type) VALUES (?, ?)", new Object[]{name, USER_LIST});
    }

    /**
     * Stores the word (lemma and partOfSpeechCode), the user's
     * definition (annotation) and the stress position plus one (index).
     */
    void addToList(Suggestion suggestion, String listName) {
        // The SELECT supplies the list's id from its name: with no list of that name nothing is
        // inserted, and with several lists of that name the word goes into each of them.
        database.execSQL("INSERT INTO motsListe (liste, mot, nature, definition, accent, numero) "
                        + "SELECT id, ?, ?, ?, ?, ? FROM listes WHERE nom = ?",
                new Object[]{suggestion.lemma, suggestion.partOfSpeechCode, suggestion.annotation, suggestion.index,
                        suggestion.number, listName});
    }
}
