/*
 * Holds two strings, both starting empty rather than null.
 */
package com.sylebex.dcad.verbolerussian;

public class TextPair {
    public String first = "";
    public String second = "";
}
