/*
 * Same envelope as EmResult, with the payload as a list.
 */
package com.garvoza.client.lib.http;

import java.util.List;

public class EmResult2<T> {
  public  String msg;
  public  String message;
  public  int code;

  public List<T> data;
}
