package com.sylebex.dcad.verbolerussian;

/**
 * Pairs a dictionary entry with its metadata, both starting as fresh defaults.
 */
public class DictState {
    DictState() {
    }
    DictionaryEntry dictIndex = new DictionaryEntry();
    DictInfo dictInfo = new DictInfo();
}
