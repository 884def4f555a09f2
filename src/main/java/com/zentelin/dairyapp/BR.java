/*
 * Declares the binding field ids; only _all exists, with id 0.
 */
package com.zentelin.dairyapp;

public class BR {
  public static final int _all = 0;
}
