/*
 * Exposes three native string getters from the loader library, which loads at class
 * initialization.
 */
package com.garvoza.client.lib.http;

public class Loader {
  static {
    System.loadLibrary("loader");
  }

  public native String getXk();

  public native String getPs();

  public native String getAbc();
}
