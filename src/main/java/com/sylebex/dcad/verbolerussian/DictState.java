package com.sylebex.dcad.verbolerussian;

/**
 * Pairs a dictionary entry with one grammatical reading of a form, both starting as fresh defaults.
 */
public class DictState {
    DictState() {
    }
    DictionaryEntry entry = new DictionaryEntry();
    DictInfo form = new DictInfo();
}
