package com.sylebex.dcad.verbolerussian;

import android.content.DialogInterface;

/**
 * Closing the definition dialog still adds the entry, with an empty annotation. This way the list
 * choice is not lost.
 */
class CustomDefinitionCancelListener implements DialogInterface.OnClickListener{
    final ListSelectListener listener;
    final int index;
    CustomDefinitionCancelListener(ListSelectListener listener, int index){
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface _dialog, int _which){
        String listName = (String) listener.list.get(index);
        Suggestion suggestion = new Suggestion();
        DictionaryEntry dictionaryEntry = listener.dictionaryEntry;
        suggestion.lemma = dictionaryEntry.transcription;
        suggestion.partOfSpeechCode = dictionaryEntry.partOfSpeechCode;
        suggestion.annotation = "";
        // The same plus-one rule as CustomDefinitionListener, so both paths store identical
        // indices.
        suggestion.index = listener.dictionaryEntry.variant + 1;

        listener.wordListDatabase.addToList(suggestion, listName);
    }
}
