package com.garvoza.client.lib.http;

import android.text.TextUtils;

import com.google.json.e;
import com.google.json.m;
import com.google.json.r;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GsonUtil {

  /**
   * Returns null for empty input or when parsing throws r.
   */
  public static <T> T parseJson(String json, Class<T> cls) {
    if (TextUtils.isEmpty(json)) return null;

    e gson = new e();
    T result = null;
    try {
      result = gson.a(json, cls);
    } catch (r ex) {
      ex.printStackTrace();
    }

    return result;
  }

  /**
   * Each element is converted on its own. Unlike parseJson, a parse failure here reaches the
   * caller.
   */
  public static <T> ArrayList<T> parseToArrayList(String result, Class<T> t) {
    if (TextUtils.isEmpty(result)) {
      return null;
    }

    Type type = new com.google.a.c.a<ArrayList<m>>() {
    }.b();
    ArrayList<m> jsonElements = new e().a(result, type);
    ArrayList<T> arrayList = new ArrayList<>();
    for (m jsonElement : jsonElements) {
      arrayList.add(new e().a(jsonElement, t));
    }
    return arrayList;
  }

  public static <T> List<T> parseToList(String result, Class<T[]> type) {
    if (TextUtils.isEmpty(result)) return null;
    List<T> list;
    try {
      // Arrays.asList gives a fixed-size list, so add and remove throw.
      list = Arrays.asList(new e().a(result, type));
    } catch (r ex) {
      list = null;
      ex.printStackTrace();
    }
    return list;
  }

  /**
   * A null object gives null, never the text "null".
   */
  public static String toJson(Object o) {
    String json = null;
    if (o != null) {
      json = new e().a(o);
    }
    return json;
  }

}
