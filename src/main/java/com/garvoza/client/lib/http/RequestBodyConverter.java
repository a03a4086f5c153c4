package com.garvoza.client.lib.http;

import a.aa;
import a.u;

import com.google.a.d.c;
import com.google.json.e;
import com.google.json.t;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import retrofit2.Converter;

final class RequestBodyConverter<T> implements Converter<T, aa> {
  /**
   * Every request body is sent as UTF-8 JSON under this media type, whatever the Java type.
   */
  private static final u MEDIA_TYPE = u.a("application/json; charset=UTF-8");
  private static final Charset UTF_8 = Charset.forName("UTF-8");
  private final e gson;
  private final t<T> adapter;

  RequestBodyConverter(e gson, t<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override
  public aa convert(T value) throws IOException {
    b.c buffer = new b.c();
    Writer writer = new OutputStreamWriter(buffer.c(), UTF_8);
    c jsonWriter = gson.a(writer);
    adapter.a(jsonWriter, value);
    // Closed before the buffer is read so all written characters reach it.
    jsonWriter.close();
    return aa.create(MEDIA_TYPE, buffer.n());
  }
}
