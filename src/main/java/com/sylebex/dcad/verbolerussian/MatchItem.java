/*
 * Plain holder of a word with a number and an index defaulting to -1.
 */
package com.sylebex.dcad.verbolerussian;

public class MatchItem {
    MatchItem() {
    }
    int number = 0;
    String word = "";
    int index = -1;
}
