/*
 * Stand-in for the app's server, which can't be had. A plain HTTP server on the JDK's HttpServer,
 * bound to 127.0.0.1, that answers the APIService endpoints ("xxxInterfaces.api?action", the action
 * being the bare word after "?") in the HttpResult envelope {"code":0,"msg":"...","data":...}, with
 * code 1 and the message on failure. Its data is an in-memory Store seeded from seed.json; writes
 * change the store. Actions holds one small handler per action.
 */
package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppServer {
    private static HttpServer server;
    private static Store store;
    static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();

    private AppServer() {
    }

    /** Starts the server on 127.0.0.1:port with a fresh store read from the seed. */
    public static synchronized void start(int port) throws IOException {
        stop();
        store = Store.fromSeed();
        SMS_CODES.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The data the server answers from; tests may read and change it. */
    public static Store store() {
        return store;
    }

    /** The last SMS code sent to this mobile, or null. */
    public static String lastSmsCode(String mobile) {
        return SMS_CODES.get(mobile);
    }

    private static void serve(HttpExchange ex) throws IOException {
        String body;
        try {
            String path = ex.getRequestURI().getRawPath();
            if ("GET".equals(ex.getRequestMethod())) {
                // getAppStartInfo: the bare AppStart, not wrapped in HttpResult.
                JsonObject info = store.table("appStart").isEmpty() ? null : store.table("appStart").get(0);
                if (!path.endsWith("/info.json") || info == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                synchronized (store) {
                    body = Store.GSON.toJson(info);
                }
            } else {
                String query = ex.getRequestURI().getRawQuery();
                String action = query == null ? "" : query.replaceFirst("^&+", "").split("[&=]")[0];
                Map<String, String> params = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                readBody(ex, params, files);
                JsonObject result = new JsonObject();
                synchronized (store) {
                    try {
                        JsonElement data = new Actions(store, params, files).run(action);
                        result.addProperty("code", 0);
                        result.addProperty("msg", "success");
                        result.add("data", data == null ? JsonNull.INSTANCE : data);
                    } catch (Actions.Fail f) {
                        result.addProperty("code", 1);
                        result.addProperty("msg", f.getMessage());
                        result.add("data", JsonNull.INSTANCE);
                    }
                    body = Store.GSON.toJson(result);
                }
            }
        } catch (RuntimeException e) {
            JsonObject result = new JsonObject();
            result.addProperty("code", 500);
            result.addProperty("msg", String.valueOf(e));
            result.add("data", JsonNull.INSTANCE);
            body = Store.GSON.toJson(result);
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** Form fields of a urlencoded or multipart body; multipart file parts go to files by part name. */
    private static void readBody(HttpExchange ex, Map<String, String> params, Map<String, byte[]> files)
            throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
            // ISO-8859-1 keeps one char per byte, so parts can be cut as text and turned back to bytes.
            String raw = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
            for (String part : raw.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String value = part.substring(split + 4).replaceFirst("\r\n$", "");
                String name = head.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    files.put(name, bytes);
                    params.put(name + ".filename", head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"));
                } else {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        } else {
            String form = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
    }
}
