package com.garvoza.client.lib.http;

import a.ac;

import android.util.Log;

import com.google.json.e;
import com.google.json.t;
import com.garvoza.client.lib.EncApi;

import java.io.IOException;

import retrofit2.Converter;

final class ResponseBodyConverter<T> implements Converter<ac, T> {
  private final e gson;
  private final t<T> adapter;

  ResponseBodyConverter(e gson, t<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override
  public T convert(ac value) throws IOException {
    try {
      String response = value.string();

      // The outer envelope is parsed first. Only its data field is decrypted.
      JsonData data = gson.a(response, JsonData.class);

      if (data.data != null) {
        // toString yields the text handed to dec. The decrypted text is then parsed back into
        // generic JSON.
        String objStr = data.data.toString();
        String decryptedStr = EncApi.getInstance().dec(objStr);
        data.data = gson.a(decryptedStr, Object.class);
      }
      // The whole envelope is re-serialized so the typed adapter sees the plain form. It is also
      // logged at error level on every response.
      String finalResStr = gson.a(data);
      Log.e("Converter", finalResStr);
      T result = adapter.a(finalResStr);

      return result;
    } finally {
      // The body is closed even when parsing or decryption throws.
      value.close();
    }
  }
}
