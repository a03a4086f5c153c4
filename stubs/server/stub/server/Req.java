/*
 * One request to the backend stand-in: its path, its parameters (query and form values, URL- and
 * "ps"-decoded as the app's EncryptInterceptor sent them), its JSON body and its path groups.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.regex.Matcher;

public class Req {
    public final String method;
    public final String path;
    public final Map<String, String> params;
    public final String body;
    final Matcher matcher;

    Req(String method, String path, Map<String, String> params, String body, Matcher matcher) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.body = body;
        this.matcher = matcher;
    }

    /** A group of the endpoint's path pattern. */
    public String group(int i) {
        return matcher.group(i);
    }

    public String str(String name) {
        return params.get(name);
    }

    public String str(String name, String fallback) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    public long num(String name, long fallback) {
        String v = params.get(name);
        try {
            return v == null || v.isEmpty() ? fallback : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public double dbl(String name, double fallback) {
        String v = params.get(name);
        try {
            return v == null || v.isEmpty() ? fallback : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public JsonElement json() {
        return body == null || body.isEmpty() ? null : JsonParser.parseString(body);
    }

    /** Thrown by an endpoint to answer with a non-zero code and a message. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
