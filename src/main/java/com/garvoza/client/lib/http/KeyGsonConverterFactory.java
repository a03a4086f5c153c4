package com.garvoza.client.lib.http;

import a.aa;
import a.ac;

import com.google.json.e;
import com.google.json.t;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Pairs the response decryption in ResponseBodyConverter with plain JSON request bodies. Both
 * sides use one shared e.
 */
public class KeyGsonConverterFactory extends Converter.Factory {

  public static KeyGsonConverterFactory create() {
    return create(new e());
  }

  /**
   * Create an instance using {@code gson} for conversion.
   */
  public static KeyGsonConverterFactory create(e gson) {
    return new KeyGsonConverterFactory(gson);
  }

  private final e gson;

  private KeyGsonConverterFactory(e gson) {
    // Fails at construction so a missing e is not found on the first request.
    if (gson == null) throw new NullPointerException("gson == null");
    this.gson = gson;
  }

  @Override
  public Converter<ac, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    // The adapter is chosen for the final target type, but the body is decrypted first in the
    // converter.
    t<?> adapter = gson.a(com.google.a.c.a.a(type));
    return new ResponseBodyConverter<>(gson, adapter);
  }

  @Override
  public Converter<?, aa> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    t<?> adapter = gson.a(com.google.a.c.a.a(type));
    return new RequestBodyConverter<>(gson, adapter);
  }
}
