/*
 * Stand-in replacement for the merchant back end: serves the app's HTTP bases, the TMS socket and
 * the ISO 8583 host on loopback, on ports chosen at start, from the starting data in data.json.
 */
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });
    private final HttpServer http;
    private final String url;
    private final Api api;
    private final IsoHost host;

    private StubServer() throws IOException {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        // Binds to loopback only, on a port the system picks at each start, so only clients on the
        // same machine that are given url() can reach it, unlike a back end that listens at a
        // fixed address for remote devices.
        http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        api = new Api(this, Api.loadData());
        host = new IsoHost(this, api, lo);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
        host.start(pool);
        log("started " + url + " tms=" + tmsPort() + " iso=" + isoPort());
    }

    /** Starts all three servers on 127.0.0.1, each on a free port. */
    public static StubServer start() throws IOException {
        return new StubServer();
    }

    public String url() {
        return url;
    }

    public int tmsPort() {
        return host.tmsPort();
    }

    public int isoPort() {
        return host.isoPort();
    }

    /** Publishes a new app version (isForce "0": the update can't be put off). */
    public void publishVersion(int verCode, String verName, String isForce) {
        api.publishVersion(verCode, verName, isForce);
    }

    /** The reviewer turns the merchant with this phone down; the steps named (1-6) must be redone. */
    public void reject(String tel, String reason, int... steps) {
        api.reject(tel, reason, steps);
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }

    public void stop() {
        http.stop(0);
        host.close();
        pool.shutdownNow();
        log("stopped");
    }

    void log(String line) {
        log.add(line);
        System.out.println("[stubserver] " + line);
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start();
        System.out.println("server.url=" + s.url());
        System.out.println("server.tms.port=" + s.tmsPort());
        System.out.println("iso8583 host=127.0.0.1:" + s.isoPort());
        System.out.println("demo merchant: 13800000000 / 123456");
        Thread.currentThread().join();
    }

    /** A reply: status, content type and body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        static Reply json(Object o) {
            return new Reply(200, "application/json;charset=UTF-8", new GsonBuilder().disableHtmlEscaping().create().toJson(o));
        }

        static Reply html(String title, String body) {
            return new Reply(200, "text/html;charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h3>"
                    + title + "</h3>" + body + "</body></html>");
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply r;
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new LinkedHashMap<String, String>();
        try {
            form(ex.getRequestURI().getRawQuery(), p);
            String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.contains("json") || body.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    p.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } else {
                form(body, p);
            }
            r = api.handle(path, p);
        } catch (RuntimeException e) {
            r = new Reply(500, "text/plain", String.valueOf(e));
        }
        log(ex.getRequestMethod() + " " + path + " " + brief(p) + " -> " + r.status + " "
                + (r.type.contains("json") ? cut(new String(r.body, StandardCharsets.UTF_8), 300) : r.type));
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length);
        OutputStream os = ex.getResponseBody();
        os.write(r.body);
        os.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String raw, Map<String, String> p) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static String brief(Map<String, String> p) {
        Map<String, String> b = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> e : p.entrySet()) b.put(e.getKey(), cut(e.getValue(), 40));
        return b.toString();
    }

    private static String cut(String s, int n) {
        return s.length() > n ? s.substring(0, n) + "..." : s;
    }
}
