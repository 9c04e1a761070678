/*
 * Shows the list chooser for a DictionaryEntry. It makes sure the default list exists, offers the
 * user lists as items plus a New List button, and attaches ListSelectListener and NewListListener
 * to them. The context, activity and customDefinition fields are shared state that those listeners
 * read and write.
 */
package com.sylebex.dcad.verbolerussian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

public class WordListDialog {

    Context context;
    Activity activity;
    String customDefinition = "";

    WordListDialog(Context context, Activity activity, DictionaryFormatter dictionaryFormatter){
        this.context = context;
        this.activity = activity;
    }

    public void showListDialog(DictionaryEntry dictionaryEntry ){
        // Item selection gets a copy of the entry, while New List passes the original entry on;
        // NewListNameListener uses it to reopen this dialog.
        final DictionaryEntry finalDictionaryEntry = dictionaryEntry.copy();
        WordListDatabase wordListDatabase = WordListDatabase.getInstance(context);
        wordListDatabase.createDefaultList();
        final List lists = wordListDatabase.getListNames(WordListDatabase.USER_LIST);
        String[] lists_array = new String[lists.size()];
        lists.toArray(lists_array);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select a list : ");

        builder.setItems(lists_array, new ListSelectListener(this, lists, finalDictionaryEntry, wordListDatabase));
        builder.setNegativeButton("Close", null);
        builder.setPositiveButton("New List", new NewListListener(this, lists, wordListDatabase, dictionaryEntry));
        builder.show();

    }

}
