/*
 * Local stand-in for the app's server: a small HTTP server on 127.0.0.1 (JDK HttpServer and
 * Gson) that answers the app's requests from a store seeded by seed.json. It runs in-process
 * (start(port)) or alone (main). Routes and their handlers are in Routes.
 */
package com.cybevel.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The stand-in server. Every request's query string, form body, JSON body and multipart parts
 * are merged into one parameter map (the verb does not matter); the path picks the route.
 */
public final class LocalServer implements HttpHandler {

    private static final Map<Integer, LocalServer> RUNNING = new HashMap<Integer, LocalServer>();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Routes routes;

    private LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        routes = new Routes(new Store());
        server.createContext("/", this);
        server.setExecutor(executor);
        server.start();
    }

    /**
     * Starts the server on the port (0 = any free port), or returns the one already running there.
     */
    public static synchronized LocalServer start(int port) {
        LocalServer running = RUNNING.get(port);
        if (running != null) {
            return running;
        }
        try {
            LocalServer s = new LocalServer(port);
            RUNNING.put(s.getPort(), s);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Marks the order paid. No payment ever reaches this server, so only a test calls this, to try
     * what a buyer sees.
     */
    public void markPaid(int orderId) {
        routes.store().find("orders", orderId).addProperty("pay_status", 1);
    }

    public void stop() {
        synchronized (LocalServer.class) {
            RUNNING.remove(getPort());
        }
        server.stop(0);
        executor.shutdown();
    }

    public static void main(String[] args) {
        LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Backend stand-in at http://127.0.0.1:" + s.getPort() + "/");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String uri = ex.getRequestURI().toString();
            String path = (uri.indexOf('?') < 0 ? uri : uri.substring(0, uri.indexOf('?'))).replaceAll("/+", "/");
            if (path.startsWith(Routes.IMG_DIR)) {
                byte[] img = routes.image(path.substring(Routes.IMG_DIR.length()));
                img = img != null ? img : placeholder(path);
                send(ex, 200, img.length > 3 && img[1] == 'P' ? "image/png" : "image/jpeg", img);
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Request req = new Request(path, ex.getRequestHeaders().getFirst("Content-Type"),
                    "http://" + (host != null ? host : "127.0.0.1:" + getPort()));
            req.parseForm(ex.getRequestURI().getRawQuery());
            req.parseBody(readAll(ex.getRequestBody()));
            String agent = AgentRoutes.handle(path, req.params, "http://127.0.0.1:" + getPort());
            if (agent != null) {
                send(ex, 200, "application/json; charset=utf-8", agent.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object out = routes.handle(req);
            if (out == null) {
                send(ex, 404, "application/json; charset=utf-8", "{\"code\":404,\"msg\":\"no such path\"}".getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", "{\"code\":30001,\"msg\":\"bad request\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A plain square in a colour taken from the path, for seeded or unknown images. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** One request: path, merged parameters and uploaded files. */
    static final class Request {
        final String path;
        final String contentType;
        /** The server's root as the client reached it, for links the app opens as they are. */
        final String root;
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();

        Request(String path, String contentType, String root) {
            this.path = path;
            this.root = root;
            this.contentType = contentType == null ? "" : contentType.toLowerCase();
        }

        /** The first non-empty value among the names, or "". */
        String s(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && v.length() > 0) {
                    return v;
                }
            }
            return "";
        }

        /** The first value among the names read as an int, or 0. */
        int i(String... names) {
            try {
                String v = s(names);
                return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        void parseBody(byte[] body) {
            if (body.length == 0) {
                return;
            }
            if (contentType.startsWith("multipart/")) {
                parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""));
                return;
            }
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (contentType.contains("json") || text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    params.put(e.getKey(), Store.text(e.getValue()));
                }
            } else {
                parseForm(text);
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, sep, 0);
            while (start >= 0) {
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, sep, start + sep.length);
                if (headEnd < 0 || next < 0) {
                    return;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] value = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (fileName != null) {
                    files.put(name == null ? fileName : name, value);
                    params.put("fileName", fileName);
                } else if (name != null) {
                    params.put(name, new String(value, StandardCharsets.UTF_8));
                }
                start = next;
            }
        }

        private static String attr(String head, String key) {
            int at = head.indexOf(" " + key + "=\"");
            if (at < 0) {
                at = head.indexOf(";" + key + "=\"");
            }
            if (at < 0) {
                return null;
            }
            int from = at + key.length() + 3;
            return head.substring(from, head.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] pat, int from) {
            outer:
            for (int i = from; i <= data.length - pat.length; i++) {
                for (int j = 0; j < pat.length; j++) {
                    if (data[i + j] != pat[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        /** The non-empty parameters; whole numbers become JSON numbers. */
        JsonObject paramsAsJson() {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, String> e : params.entrySet()) {
                String v = e.getValue();
                if (v.matches("-?\\d{1,9}")) {
                    o.addProperty(e.getKey(), Integer.valueOf(v));
                } else if (!v.isEmpty()) {
                    o.addProperty(e.getKey(), v);
                }
            }
            return o;
        }
    }
}
