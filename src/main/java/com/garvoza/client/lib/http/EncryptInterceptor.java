package com.garvoza.client.lib.http;

import a.aa;
import a.ab;
import a.p;
import a.t;
import a.z;

import com.garvoza.client.lib.EncApi;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class EncryptInterceptor implements t {
  /**
   * X-type=sign is applied to the rewritten request or, when hookRequest gives nothing, to the
   * original one.
   */
  @Override public ab intercept(a chain) throws IOException {
    z request = chain.a();

    RequestWrapper requestWrapper = hookRequest(request);
    z afterHook;
    if (requestWrapper != null && requestWrapper.request != null) {
      afterHook = requestWrapper.request;
    } else {
      afterHook = request;
    }
    afterHook = afterHook.e().b("X-type", "sign").a();

    return chain.a(afterHook);
  }

  /**
   * A null result means "send unchanged". That happens for bodies other than p and for GET URLs
   * without a query.
   */
  private RequestWrapper hookRequest(z original) {
    RequestWrapper wrapper = null;
    aa body = original.d();
    if (body == null) {
      wrapper = handleGet(original);
    } else if (body instanceof p) {
      wrapper = handlePost(original, (p) body);
    }

    return wrapper;
  }

  /**
   * Field names stay as they are and only the values go through encrypt, in the original order.
   */
  private RequestWrapper handlePost(z original, p old) {
    RequestWrapper wrapper = new RequestWrapper();
    p.a b = new p.a();
    for (int i = 0; i < old.a(); i++) {
      String name = old.a(i);
      String value = old.b(i);
      String enc = encrypt(value);
      b.b(name, enc);
    }

    wrapper.request = original.e().a(original.b(), b.a()).a();

    return wrapper;
  }

  private RequestWrapper handleGet(z original) {
    // Only the text after the first '?' is rewritten. An empty query leaves split with length 1,
    // so null is returned.
    String _url = original.a() + "";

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
      // A key without '=' is written back as "key=".
      if (parts.length == 2) {
        value = parts[1];
        value = encrypt(value);
      }
      builder.append(key).append("=").append(value).append("&");
    }
    // Drops the final '&'. The loop always runs at least once here, so one is always present.
    builder.deleteCharAt(builder.length() - 1);

    wrapper.request = original.e().a(builder.toString()).a();

    return wrapper;
  }

  /**
   * The value is URL-decoded before en and URL-encoded after it. If a step throws, the result of
   * the last step that succeeded is returned, down to src itself.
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
