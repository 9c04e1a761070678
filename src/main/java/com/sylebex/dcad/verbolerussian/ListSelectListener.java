/*
 * Handles a tap on a list in the list chooser by opening a second dialog with a text field for an
 * optional custom definition. Both of its buttons add the stored DictionaryEntry to the chosen
 * list, with or without the typed text. The fields are read by those two button listeners, and
 * which, the tapped item position, becomes their index into list.
 */
package com.sylebex.dcad.verbolerussian;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.List;

class ListSelectListener implements DialogInterface.OnClickListener {
    final WordListDialog wordListDialog;
    final List list;
    final DictionaryEntry dictionaryEntry;
    final WordListDatabase wordListDatabase;

    ListSelectListener(WordListDialog wordListDialog, List list, DictionaryEntry dictionaryEntry, WordListDatabase wordListDatabase){
        this.wordListDialog = wordListDialog;
        this.list = list;
        this.dictionaryEntry = dictionaryEntry;
        this.wordListDatabase = wordListDatabase;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        final EditText input = new EditText(wordListDialog.context);
        AlertDialog.Builder builder = new AlertDialog.Builder(wordListDialog.activity);
        builder.setView(input);
        builder.setPositiveButton("Add Definition", new CustomDefinitionListener(this, input, which));
        builder.setNegativeButton("Close", new CustomDefinitionCancelListener(this, which));
        AlertDialog alert = builder.create();
        alert.setTitle("You can add your own definition :");
        alert.show();
        dialog.dismiss();
    }
}
