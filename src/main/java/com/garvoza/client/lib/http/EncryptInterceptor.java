/*
 * Rewrites outgoing requests so each parameter value is encrypted with EncApi before sending.
 * hookRequest picks a path by body. With no body, handleGet encrypts the query, and with a
 * FormBody, handlePost encrypts the fields. Any other body passes unchanged. Every request,
 * rewritten or not, then gets the X-type header.
 */
package com.garvoza.client.lib.http;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.garvoza.client.lib.EncApi;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class EncryptInterceptor implements Interceptor {
  @Override public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();

    RequestWrapper requestWrapper = hookRequest(request);
    Request afterHook;
    if (requestWrapper != null && requestWrapper.request != null) {
      afterHook = requestWrapper.request;
    } else {
      afterHook = request;
    }
    // header replaces any existing X-type value instead of adding a second one.
    afterHook = afterHook.newBuilder().header("X-type", "sign").build();

    return chain.proceed(afterHook);
  }

  /**
   * A null result means "send unchanged". That happens for bodies other than FormBody and for GET URLs
   * without a query.
   */
  private RequestWrapper hookRequest(Request original) {
    RequestWrapper wrapper = null;
    RequestBody body = original.body();
    if (body == null) {
      wrapper = handleGet(original);
    } else if (body instanceof FormBody) {
      wrapper = handlePost(original, (FormBody) body);
    }

    return wrapper;
  }

  /**
   * Names stay as sent and only the values change. addEncoded is used because encrypt returns
   * URL-encoded text, and the original method is kept.
   */
  private RequestWrapper handlePost(Request original, FormBody old) {
    RequestWrapper wrapper = new RequestWrapper();
    FormBody.Builder b = new FormBody.Builder();
    for (int i = 0; i < old.size(); i++) {
      String name = old.encodedName(i);
      String value = old.encodedValue(i);
      String enc = encrypt(value);
      b.addEncoded(name, enc);
    }

    wrapper.request = original.newBuilder().method(original.method(), b.build()).build();

    return wrapper;
  }

  private RequestWrapper handleGet(Request original) {
    String _url = original.url() + "";

    // Example: ?a=1&b becomes a=E&b=, where E is the encrypted 1. A pair that does not split into
    // exactly two parts keeps its key with an empty value.
    String[] split = _url.split("[?]");
    if (split.length <= 1) return null;

    RequestWrapper wrapper = new RequestWrapper();

    StringBuilder builder = new StringBuilder();
    String before = split[0];
    builder.append(before).append("?");

    String params = split[1];
    String[] array = params.split("&");
    for (String p : array) {
      String[] parts = p.split("=");
      String key = parts[0];
      String value = "";
      if (parts.length == 2) {
        value = parts[1];
        value = encrypt(value);
      }
      builder.append(key).append("=").append(value).append("&");
    }
    builder.deleteCharAt(builder.length() - 1);

    wrapper.request = original.newBuilder().url(builder.toString()).build();

    return wrapper;
  }

  /**
   * Decodes first so EncApi sees the raw value, then URL-encodes the result. If a step throws, the
   * last value reached is returned, which is the input itself when decoding fails.
   */
  private String encrypt(String src) {
    String re = src;
    try {
      src = URLDecoder.decode(src, "utf-8");
      re = EncApi.getInstance().en(src);
      re = URLEncoder.encode(re, "utf-8");
    } catch (Exception e) {
      e.printStackTrace();
    }

    return re;
  }
}
