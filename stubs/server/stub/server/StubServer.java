/*
 * Stand-in for the app's backend server (not available): a small HTTP server on 127.0.0.1 that
 * keeps its data in memory and answers the endpoints of the app's Retrofit interfaces in the
 * envelope the app's converters read: {"code":0,"msg":"...","data":"<ps-encoded JSON>"}.
 * Each part of the app registers its endpoints from its own class (see PARTS).
 * The address is handed to the app through the system property "server.url" (ServerConfig).
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** Answers one request: the returned object is the envelope's data (null for none). */
    public interface Endpoint {
        Object handle(Req req);
    }

    /** A part of the app whose endpoints live in one class. */
    public interface Part {
        void register(StubServer server);
    }

    /** Data an endpoint answers as it is, outside the envelope (a server the app reads plainly). */
    public static final class Raw {
        final String json;

        public Raw(Object data) {
            this.json = GSON.toJson(data);
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static StubServer instance;

    private final List<Object[]> routes = new ArrayList<>();
    private final Map<Class<?>, Part> parts = new LinkedHashMap<>();
    private HttpServer http;

    /** Starts the server once per JVM and points "server.url" at it. */
    public static synchronized StubServer start() throws IOException {
        if (instance != null) return instance;
        StubServer server = new StubServer();
        int port = Integer.getInteger("stub.server.port", 0);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::dispatch);
        server.http.start();
        System.setProperty("server.url", "http://127.0.0.1:" + server.http.getAddress().getPort() + "/");
        for (Part part : PARTS) {
            server.parts.put(part.getClass(), part);
            part.register(server);
        }
        instance = server;
        return server;
    }

    public static StubServer get() {
        return instance;
    }

    /** The registered part of the given class, for tests that read or move its state. */
    @SuppressWarnings("unchecked")
    public <T extends Part> T part(Class<T> type) {
        return (T) parts.get(type);
    }

    private static final Part[] PARTS = {
            new PersonalEndpoints(),
            new BaseEndpoints(),
            new MemberEndpoints(),
            new AddressEndpoints(),
            new CancelEndpoints(),
            new DaijiaEndpoints(),
            new PaotuiEndpoints(),
            new ZhuanCheEndpoints(),
            new ZhuanxianEndpoints(),
            new FreightEndpoints(),
            new GasEndpoints(),
            new RentEndpoints(),
    };

    /** Adds an endpoint; the path is a regular expression over the request path (no leading '/'). */
    public void on(String method, String pathRegex, Endpoint endpoint) {
        routes.add(0, new Object[]{method, Pattern.compile(pathRegex), endpoint});
    }

    /** The endpoint that answers this request line now (null: none), for a part to hand on what it does not know. */
    public Endpoint endpoint(String method, String path) {
        Object[] route = find(method, path);
        return route == null ? null : (Endpoint) route[2];
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath().replaceAll("^/+", "").replaceAll("/{2,}", "/");
        String body = read(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        decodeInto(params, exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decodeInto(params, body);
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        int status = 200;
        Object[] route = find(method, path);
        if (route == null) {
            status = 404;
            envelope.put("code", 404);
            envelope.put("msg", "no endpoint " + method + " " + path);
        } else {
            Matcher m = ((Pattern) route[1]).matcher(path);
            m.matches();
            try {
                Object data;
                synchronized (this) {
                    data = ((Endpoint) route[2]).handle(new Req(method, path, params, body, m));
                }
                envelope.put("code", 0);
                envelope.put("msg", "ok");
                if (data instanceof Raw) envelope.put("raw", data);
                else if (data != null) envelope.put("data", Ps.en(GSON.toJson(data)));
            } catch (Req.Fail f) {
                envelope.put("code", f.code);
                envelope.put("msg", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                envelope.put("code", 500);
                envelope.put("msg", String.valueOf(e));
            }
        }
        Object raw = envelope.remove("raw");
        byte[] out = (raw != null ? ((Raw) raw).json : GSON.toJson(envelope)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object[] find(String method, String path) {
        for (Object[] route : routes) {
            if (route[0].equals(method) && ((Pattern) route[1]).matcher(path).matches()) return route;
        }
        return null;
    }

    /** Query and form values arrive URL-encoded and "ps"-encoded (EncryptInterceptor). */
    private static void decodeInto(Map<String, String> params, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            try {
                value = Ps.dec(value);
            } catch (IllegalArgumentException notEncoded) {
                // sent as it is
            }
            params.put(name, value);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toString(StandardCharsets.UTF_8);
    }
}
