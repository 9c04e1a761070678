/*
 * Plain holder of a lemma with its part-of-speech code, annotation, number and an index defaulting
 * to -1.
 */
package com.sylebex.dcad.verbolerussian;

public class Suggestion {
    int number = 0;
    String partOfSpeechCode = "";
    String annotation = "";
    String lemma = "";
    int index = -1;
}
