/*
 * Decodes each response in two passes. The body is parsed as a JsonData envelope, and its data
 * field is decrypted and parsed back into JSON values. The rebuilt envelope is then turned into
 * text and parsed by the typed adapter.
 */
package com.garvoza.client.lib.http;

import okhttp3.ResponseBody;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.garvoza.client.lib.EncApi;

import java.io.IOException;

import retrofit2.Converter;

final class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Gson gson;
  private final TypeAdapter<T> adapter;

  ResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override
  public T convert(ResponseBody value) throws IOException {
    try {
      String response = value.string();

      JsonData data = gson.fromJson(response, JsonData.class);

      if (data.data != null) {
        // Expects data to be a JSON string holding ciphertext. Gson reads that into a String,
        // whose toString is the ciphertext.
        String objStr = data.data.toString();
        String decryptedStr = EncApi.getInstance().dec(objStr);
        data.data = gson.fromJson(decryptedStr, Object.class);
      }
      // The whole envelope is re-serialized so the typed adapter sees the plain form. Its
      // length is logged at error level on every response.
      String finalResStr = gson.toJson(data);
      Log.e("Converter", "Response length: " + finalResStr.length());
      T result = adapter.fromJson(finalResStr);

      return result;
    } finally {
      value.close();
    }
  }
}
