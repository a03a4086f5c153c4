/*
 * Static Gson helpers that turn JSON text into objects or lists and turn objects back into JSON,
 * using a new Gson for each call.
 */
package com.garvoza.client.lib.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GsonUtil {

  /**
   * Returns null for empty input or when parsing throws JsonSyntaxException.
   */
  public static <T> T parseJson(String json, Class<T> cls) {
    if (TextUtils.isEmpty(json)) return null;

    Gson gson = new Gson();
    T result = null;
    try {
      result = gson.fromJson(json, cls);
    } catch (JsonSyntaxException ex) {
      ex.printStackTrace();
    }

    return result;
  }

  /**
   * Parses the array into JsonElements first, then maps each element to t. Empty input gives null.
   * Malformed JSON throws, since nothing here catches it.
   */
  public static <T> ArrayList<T> parseToArrayList(String result, Class<T> t) {
    if (TextUtils.isEmpty(result)) {
      return null;
    }

    Type type = new com.google.gson.reflect.TypeToken<ArrayList<JsonElement>>() {
    }.getType();
    ArrayList<JsonElement> jsonElements = new Gson().fromJson(result, type);
    ArrayList<T> arrayList = new ArrayList<>();
    for (JsonElement jsonElement : jsonElements) {
      arrayList.add(new Gson().fromJson(jsonElement, t));
    }
    return arrayList;
  }

  /**
   * Parses into an array type such as Foo[].class and wraps it with Arrays.asList, so the list has
   * a fixed size. Empty or malformed input gives null.
   */
  public static <T> List<T> parseToList(String result, Class<T[]> type) {
    if (TextUtils.isEmpty(result)) return null;
    List<T> list;
    try {
      list = Arrays.asList(new Gson().fromJson(result, type));
    } catch (JsonSyntaxException ex) {
      list = null;
      ex.printStackTrace();
    }
    return list;
  }

  public static String toJson(Object o) {
    String json = null;
    if (o != null) {
      json = new Gson().toJson(o);
    }
    return json;
  }

}
