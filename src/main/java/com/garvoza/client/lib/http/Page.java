/*
 * Paged list holder with two total counts and two item lists.
 */
package com.garvoza.client.lib.http;

import java.util.List;

public class Page<T> {

  public int total;
  public int totalElements;
  public List<T> rows;
  public List<T> content;

}
