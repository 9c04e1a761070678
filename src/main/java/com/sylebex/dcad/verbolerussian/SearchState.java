package com.sylebex.dcad.verbolerussian;

import java.util.ArrayList;

/**
 * Pairs a dictionary entry with a raw list of its forms that match the search (DictInfo items).
 */
public class SearchState {
        SearchState() {
    }

    DictionaryEntry entry = new DictionaryEntry();
    ArrayList forms = new ArrayList();
}
