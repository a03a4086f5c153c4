/*
 * Response envelope where a nonzero code means failure and data holds the typed payload.
 */
package com.garvoza.client.lib.http;

public class EmResult<T> {

  public String msg;
  public String message;
  public int code;

  public T data;

}
