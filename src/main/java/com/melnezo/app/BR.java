package com.melnezo.app;

/**
 * Written by hand in place of the data-binding compiler's BR: only the variable ids the code names.
 * The generated bindings test their variables by number; the item layouts keep theirs on 4.
 */
public class BR {
  public static final int _all = 0;

  public static final int promo = 4;
}
