package com.sylebex.dcad.verbolerussian;

import java.util.ArrayList;

/**
 * Pairs the current dictionary entry with a raw list of results.
 */
public class SearchState {
        SearchState() {
    }

    DictionaryEntry dictIndex = new DictionaryEntry();
    ArrayList results = new ArrayList();
}
