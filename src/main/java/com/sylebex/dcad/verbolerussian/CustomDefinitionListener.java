/*
 * Handles the Add Definition button of the definition dialog. It saves the typed text on the
 * shared WordListDialog, builds a Suggestion from the chosen DictionaryEntry with that text as
 * annotation, and adds it to the list the user tapped, looked up by index in the
 * ListSelectListener's list.
 */
package com.sylebex.dcad.verbolerussian;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

class CustomDefinitionListener implements DialogInterface.OnClickListener{
    final ListSelectListener listener;
    final EditText input;
    final int index;
    CustomDefinitionListener(ListSelectListener listener, EditText input, int index){
        this.listener = listener;
        this.input = input;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface _dialog, int _which){
        listener.wordListDialog.customDefinition = input.getText().toString();
        String listName = (String) listener.list.get(index);
        Suggestion suggestion = new Suggestion();
        DictionaryEntry dictionaryEntry = listener.dictionaryEntry;
        suggestion.lemma = dictionaryEntry.transcription;
        suggestion.partOfSpeechCode = dictionaryEntry.partOfSpeechCode;
        suggestion.annotation = listener.wordListDialog.customDefinition;
        Log.d(ActivitePrincipale2.TAG, "custom def : " + listener.wordListDialog.customDefinition);
        // The stored index is the entry's variant plus one, the same value
        // CustomDefinitionCancelListener stores when the dialog is closed without text.
        suggestion.index = listener.dictionaryEntry.variant + 1;
        listener.wordListDatabase.addToList(suggestion, listName);
    }
}
