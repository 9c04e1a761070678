/*
 * Creates a new word list from the name typed in the New List dialog, then reopens the list
 * chooser so the new list can be picked.
 */
package com.sylebex.dcad.verbolerussian;

import android.content.DialogInterface;
import android.widget.EditText;

class NewListNameListener implements DialogInterface.OnClickListener {
    final NewListListener listener;
    final EditText input;

    NewListNameListener(NewListListener listener, EditText input) {
        this.listener = listener;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface _dialog, int _which) {
        String listName = input.getText().toString();
        // An empty name creates nothing and does not reopen the chooser.
        if (listName.isEmpty()) return;
        // add a numeric suffix until the name is not already used
        boolean listExists = listener.list.contains(listName);
        String listNameCandidate = listName;
        int iteration = 1;
        while (listExists) {
            // Example: if "verbs" and "verbs_1" exist, "verbs_1" and then "verbs_2" are tried, and
            // "verbs_2" is created. Suffixes are always added to the typed name, never stacked.
            listNameCandidate = listName + "_" + (String.valueOf(iteration));
            iteration++;
            listExists = listener.list.contains(listNameCandidate);
        }
        listener.wordListDatabase.createList(listNameCandidate);
        listener.wordListDialog.showListDialog(listener.dictionaryEntry);
    }
}
