/*
 * Stand-in for the live-video platform's API that com.easefun.polyvsdk.live calls (chat, link-mic,
 * channel, playback, slides, reports): a small proxy server on 127.0.0.1 that answers every request
 * itself from an in-memory store seeded by live-seed.json. The SDK keeps its host names; the JVM's
 * proxy settings bring its calls here (proxy(true)). A CONNECT is answered with TLS under the key
 * of the key store that javax.net.ssl.trustStore names (keytool makes it at build time).
 */
package com.cybevel.liveserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The stand-in: one request per connection. Rooms are channels (a room id is a channel id).
 */
public final class LiveServer {

    private static final Pattern CHANNEL_JSON = Pattern.compile("/(?:service|liveservice)/v1/(channel|encrypted)_(\\w+)_(\\d+)\\.json");
    private static final Pattern IN_PATH = Pattern.compile("/(?:live/v2/channels|v2/channel/recordFile|v1/channelSetting)/(\\d+)/(live-status|playback/list|message)");
    /** Store keys that are no part of a channel's own JSON. */
    private static final List<String> OWN = List.of("badwords", "messages", "users", "linkMic", "records", "slides", "mic", "quiz", "live");
    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new Gson();

    private final ServerSocket server;
    private final SSLSocketFactory tls;
    private final JsonArray channels;
    private final JsonArray documents;
    /** Each report received, as "pid desc". */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    private LiveServer(int port) throws Exception {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(LiveServer.class.getResourceAsStream("live-seed.json"), UTF_8)).getAsJsonObject();
        channels = seed.getAsJsonArray("channels");
        documents = seed.getAsJsonArray("documents");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(managers.getKeyManagers(), null, null);
        tls = context.getSocketFactory();
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::accept, "live-server");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts a server on the port (0 = any free port). */
    public static LiveServer start(int port) {
        try {
            return new LiveServer(port);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    /** Points the JVM's http and https proxy settings at this server (true) or clears them (false). */
    public void proxy(boolean on) {
        for (String scheme : new String[]{"http", "https"}) {
            if (on) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(getPort()));
            } else {
                System.clearProperty(scheme + ".proxyHost");
                System.clearProperty(scheme + ".proxyPort");
            }
        }
    }

    /** Runs it alone: java -Djavax.net.ssl.trustStore=target/live-server.p12 … LiveServer [port]. */
    public static void main(String[] args) throws Exception {
        LiveServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18081);
        System.out.println("live platform stand-in (proxy) on 127.0.0.1:" + s.getPort());
        Thread.currentThread().join();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            // Only the request head is read and a request body is never read, so fields sent in a
            // POST body are ignored here and only the URL's query reaches answer.
            String[] head = readHead(s.getInputStream());
            String[] line = head[0].split(" ");
            if (!"CONNECT".equals(line[0])) {
                reply(s.getOutputStream(), URI.create(line[1]));
                return;
            }
            s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
            // Every tunnelled host gets the certificate from the key store that
            // javax.net.ssl.trustStore names rather than that host's own certificate, so the
            // handshake succeeds only for a client that trusts that store.
            try (SSLSocket secure = (SSLSocket) tls.createSocket(s, "127.0.0.1", s.getPort(), true)) {
                secure.setUseClientMode(false);
                head = readHead(secure.getInputStream());
                String host = line[1].substring(0, line[1].lastIndexOf(':'));
                reply(secure.getOutputStream(), URI.create("https://" + host + head[0].split(" ")[1]));
            }
        } catch (Exception e) {
            System.err.println("live stand-in: " + e);
        }
    }

    /** The request line and header lines, up to the empty line. */
    private static String[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            if (head.toString(ISO_8859_1).endsWith("\r\n\r\n")) {
                break;
            }
        }
        return head.toString(ISO_8859_1).split("\r\n");
    }

    private void reply(OutputStream out, URI uri) throws IOException {
        Object[] answer = answer(uri.getHost(), uri.getRawPath(), query(uri.getRawQuery()));
        int status = (Integer) answer[0];
        byte[] body = answer[1].toString().getBytes(UTF_8);
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return params;
    }

    /** Status and body for a request. */
    Object[] answer(String host, String path, Map<String, String> q) {
        if ("reports.example".equals(host)) {
            reports.add(q.get("pid") + " " + q.get("desc"));
            return ok("");
        }
        Matcher m = CHANNEL_JSON.matcher(path);
        if (m.matches()) {
            JsonObject c = channel(m.group(3));
            if (c == null || !c.get("userId").getAsString().equals(m.group(2))) {
                return missing();
            }
            JsonObject own = c.deepCopy();
            OWN.forEach(own::remove);
            return ok("channel".equals(m.group(1)) ? own
                    : object("code", 200, "body", Base64.getEncoder().encodeToString(own.toString().getBytes(UTF_8))));
        }
        m = IN_PATH.matcher(path);
        if (m.matches()) {
            JsonObject c = channel(m.group(1));
            if ("live-status".equals(m.group(2))) {
                return ok(c == null ? error() : object("code", 200, "status", "success", "data", c.get("live").getAsBoolean() + "," + c.get("liveType").getAsString()));
            }
            if ("message".equals(m.group(2))) {
                return ok(c == null ? object("status", "error", "result", "channel not found")
                        : object("status", "success", "result", object("channelId", c.get("channelId"), "name", c.get("name"), "splashEnabled", "N",
                        "coverImg", c.get("coverImage"), "authType", c.get("authType"), "liveType", c.get("liveType"), "price", c.get("price"))));
            }
            if (c == null) {
                return ok(error());
            }
            JsonArray records = c.getAsJsonArray("records");
            int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
            return ok(object("code", 200, "status", "success", "data", object("pageNumber", page, "totalItems", records.size(),
                    "contents", slice(records, (page - 1) * PAGE_SIZE, page * PAGE_SIZE))));
        }
        if (path.equals("/get/oneJson")) {
            for (JsonElement d : documents) {
                if (d.getAsJsonObject().get("autoId").getAsString().equals(q.get("autoId"))) {
                    return ok(d);
                }
            }
            return missing();
        }
        if (path.equals("/live_status/query")) {
            for (JsonElement c : channels) {
                if (c.getAsJsonObject().get("stream").getAsString().equals(q.get("stream"))) {
                    return ok(c.getAsJsonObject().get("live").getAsBoolean() ? "live\n" : "end\n");
                }
            }
            return missing();
        }
        JsonObject c = channel(q.getOrDefault("roomId", q.getOrDefault("channelId", q.get("vid"))));
        if (path.equals("/service/v2/restrict.json")) {
            boolean canWatch = c != null && c.get("userId").getAsString().equals(q.get("uid"));
            return ok(object("canWatch", canWatch, "errorCode", canWatch ? "" : "LIVE-#004"));
        }
        if (path.equals("/live/v2/channels/has-quiz")) {
            return ok(c == null ? error() : object("code", 200, "status", "success", "data", c.get("quiz")));
        }
        if (c == null) {
            return missing();
        }
        switch (path) {
            case "/admin/listBanned":
                return c.get("userId").getAsString().equals(q.get("accountId")) ? ok(c.get("badwords")) : missing();
            case "/front/history": {
                // Newest first, from start to end (both counted).
                List<JsonElement> messages = new ArrayList<JsonElement>(c.getAsJsonArray("messages").asList());
                Collections.reverse(messages);
                JsonArray all = new JsonArray();
                messages.forEach(all::add);
                return ok(slice(all, Integer.parseInt(q.get("start")), Integer.parseInt(q.get("end")) + 1));
            }
            case "/front/getMicrophoneStatus":
                // A JSON string that holds the status's JSON, or "" when the room has none.
                return ok(GSON.toJson(c.has("mic") ? c.get("mic").toString() : ""));
            case "/front/listUsers": {
                JsonArray users = c.getAsJsonArray("users").deepCopy();
                users.forEach(u -> u.getAsJsonObject().add("roomId", c.get("channelId")));
                int page = Integer.parseInt(q.getOrDefault("page", "1"));
                int len = Integer.parseInt(q.getOrDefault("len", "0"));
                return ok(object("count", users.size(), "userlist", len <= 0 ? users : slice(users, (page - 1) * len, page * len)));
            }
            case "/front/listLinkMicUsers":
                return ok(c.get("linkMic"));
            case "/front/pptContent": {
                JsonArray slides = c.getAsJsonObject("slides").getAsJsonArray(q.get("sessionId"));
                if (slides == null) {
                    return missing();
                }
                // list=N: only the latest slide event.
                return ok("N".equals(q.get("list")) ? slice(slides, slides.size() - 1, slides.size()) : slides);
            }
            default:
                return missing();
        }
    }

    private JsonObject channel(String id) {
        for (JsonElement c : channels) {
            if (c.getAsJsonObject().get("channelId").getAsString().equals(id)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray slice(JsonArray array, int from, int to) {
        JsonArray part = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(to, array.size()); i++) {
            part.add(array.get(i));
        }
        return part;
    }

    private static JsonObject object(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    private static JsonObject error() {
        return object("code", 400, "status", "error", "message", "channel not found");
    }

    private static Object[] ok(Object body) {
        return new Object[]{200, body};
    }

    private static Object[] missing() {
        return new Object[]{404, object("code", 404, "status", "error", "message", "not found")};
    }
}
