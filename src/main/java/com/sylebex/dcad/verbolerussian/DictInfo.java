/*
 * Holds one grammatical reading of a word form as public fields, with strings defaulting to empty
 * and the counters count, flagA and flagB to zero, and can make an independent duplicate of
 * itself.
 */
package com.sylebex.dcad.verbolerussian;

/**
 * One grammatical reading of a word form: case, gender, person, number, tense, degree. -10 marks
 * an int field not yet read.
 */
public class DictInfo {
    DictInfo() {
    }

    public String form = "";
    public int startOffset = -10;
    public int endOffset = -10;
    public String tense = "";
    public String gender = "";
    public String person = "";
    public String grammaticalCase = "";
    public String number = "";
    public String fileName = "";
    public int version = -10;
    public String copyright = "";
    public String degree = "";
    public String wordClass = "";
    public String qualifier = "";
    public int count = 0;
    public int flagA = 0;
    public int flagB = 0;

    /**
     * Field-by-field copy; every field is an int or an immutable String, so later changes to the
     * copy never reach the original.
     */
    DictInfo copy() { // Делаем копию
        DictInfo copy = new DictInfo();
        copy.form = form;
        copy.startOffset = startOffset;
        copy.endOffset = endOffset;
        copy.number = number;
        copy.gender = gender;
        copy.person = person;
        copy.grammaticalCase = grammaticalCase;
        copy.fileName = fileName;
        copy.version = version;
        copy.tense = tense;
        copy.number = number;
        copy.copyright = copyright;
        copy.degree = degree;
        copy.wordClass = wordClass;
        copy.qualifier = qualifier;
        copy.count = count;
        copy.flagA = flagA;
        copy.flagB = flagB;
        return copy;
    }
}
