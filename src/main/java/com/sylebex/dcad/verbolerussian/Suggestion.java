package com.sylebex.dcad.verbolerussian;

/**
 * Defaults mark an empty suggestion. index -1 means no position assigned.
 */
public class Suggestion {
    int number = 0;
    String word = "";
    String simpleWord = "";
    String translation = "";
    int index = -1;
}
