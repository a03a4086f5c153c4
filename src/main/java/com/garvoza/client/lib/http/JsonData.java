/*
 * Untyped envelope whose data is decrypted and replaced before typed parsing.
 */
package com.garvoza.client.lib.http;

public class JsonData {

  public String msg;
  public String message;
  public int code;

  public Object data;

}
