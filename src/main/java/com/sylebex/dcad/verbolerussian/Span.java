/*
 * Holds a piece of text with an offset and size, both -1 until set.
 */
package com.sylebex.dcad.verbolerussian;

public class Span
{
  public String text = "";
  public int offset = -1;
  public int size = -1;
  Span() { }
}
