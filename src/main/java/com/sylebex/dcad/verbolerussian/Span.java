package com.sylebex.dcad.verbolerussian;

/**
 * Positions stay -1 until set; only this package can construct one.
 */
public class Span
{
  public String text = "";
  public int start = -1;
  public int end = -1;
  Span() { }
}
