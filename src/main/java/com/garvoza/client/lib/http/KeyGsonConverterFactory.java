package com.garvoza.client.lib.http;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Pairs the response decryption in ResponseBodyConverter with plain JSON request bodies. Both
 * sides use one shared Gson.
 */
public class KeyGsonConverterFactory extends Converter.Factory {

  public static KeyGsonConverterFactory create() {
    return create(new Gson());
  }

  /**
   * Create an instance using {@code gson} for conversion.
   */
  public static KeyGsonConverterFactory create(Gson gson) {
    return new KeyGsonConverterFactory(gson);
  }

  private final Gson gson;

  private KeyGsonConverterFactory(Gson gson) {
    // Fails at construction so a missing Gson is not found on the first request.
    if (gson == null) throw new NullPointerException("gson == null");
    this.gson = gson;
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    // The adapter is chosen for the final target type, but the body is decrypted first in the
    // converter.
    TypeAdapter<?> adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
    return new ResponseBodyConverter<>(gson, adapter);
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
    return new RequestBodyConverter<>(gson, adapter);
  }
}
