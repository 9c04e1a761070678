/*
 * Handles the New List button of the list chooser by opening a dialog with a text field for the
 * name. The fields are kept for NewListNameListener, which creates the list and then reopens the
 * chooser for the same DictionaryEntry.
 */
package com.sylebex.dcad.verbolerussian;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import java.util.List;

class NewListListener implements DialogInterface.OnClickListener {
    final WordListDialog wordListDialog;
    final List list;
    final WordListDatabase wordListDatabase;
    final DictionaryEntry dictionaryEntry;

    NewListListener(WordListDialog wordListDialog, List list,
                    WordListDatabase wordListDatabase,
                    DictionaryEntry dictionaryEntry) {
        this.wordListDialog = wordListDialog;
        this.list = list;
        this.wordListDatabase = wordListDatabase;
        this.dictionaryEntry = dictionaryEntry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d("===", "new list");
        final EditText input = new EditText(wordListDialog.context);
        AlertDialog.Builder builder = new AlertDialog.Builder(wordListDialog.activity);
        builder.setView(input);
        builder.setPositiveButton("OK", new NewListNameListener(this, input));
        // With no listener this button only closes the dialog, so no list is created.
        builder.setNegativeButton("Cancel", null);
        AlertDialog alert = builder.create();
        alert.setTitle("New list :");
        alert.show();
    }
}
