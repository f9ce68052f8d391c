/*
 * Runs the app's traffic proxy start-up against two local JDK HttpServers: an agent that answers
 * at ApiUrls' base URL through AgentRoutes, and a target that echoes the path, the body and the
 * x_app_host header it got. A test calls DDNModel.initDDNModelProxy, takes the InHttpServerService
 * start the SDK asked for from Robolectric's started-service queue and runs it by hand, reads the
 * redirect server's port from its broadcast, then speaks raw HTTP to that port over sockets.
 * Teardown closes the proxy, destroys every service run, stops both servers and restores the base
 * URL.
 */
package com.cybevel.cloudinstitute.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.service.LoopDDNService;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.server.AgentRoutes;
import com.fenvario.icg.sdk.service.FloatBallService;
import com.fenvario.icg.sdk.service.InHttpServerService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The traffic proxy as the app starts it: DDNModel asks the agent route, the redirect servers
 * start and relay a request to the target, a network change stops and restarts them.
 */
@RunWith(RobolectricTestRunner.class)
public class DDNModelTest {
    private BaseApplication app;
    private HttpServer target;
    private HttpServer agent;
    /**
     * Every service startedService ran, so tearDown can destroy them all.
     */
    private List<ServiceController<InHttpServerService>> services = new ArrayList<ServiceController<InHttpServerService>>();

    @Before
    public void setUp() throws IOException {
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Every test starts with a logged-in user in place.
        User user = new User();
        user.setId(7);
        user.setMobile("13800138000");
        app.updateUser(user);
        app.setLoggedIn(true);

        // The target tells which host the request was meant for, as the proxy passes it on.
        target = server(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                reply(ex, "target got " + ex.getRequestURI() + (body.isEmpty() ? "" : " with " + body) + " for " + ex.getRequestHeaders().getFirst("x_app_host"));
            }
        });
        final String targetRoot = "http://127.0.0.1:" + target.getAddress().getPort();
        agent = server(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                // The agent reads a JSON object of strings and lets AgentRoutes answer for the
                // path; a null answer becomes a 404 in reply.
                Map<String, String> params = new Gson().fromJson(body, new TypeToken<Map<String, String>>() { }.getType());
                reply(ex, AgentRoutes.handle(ex.getRequestURI().getPath(), params, targetRoot));
            }
        });
        // Points the app's API calls at the local agent.
        ApiUrls.setBaseUrl("http://127.0.0.1:" + agent.getAddress().getPort());
    }

    @After
    public void tearDown() {
        DDNModel.closeDDNModelProxy();
        for (ServiceController<InHttpServerService> service : services) {
            service.destroy();
        }
        target.stop(0);
        agent.stop(0);
        // The base URL is restored from the resource so a later test does not reach a stopped
        // agent.
        ApiUrls.setBaseUrl(app.getString(R.string.api_root));
    }

    @Test
    public void proxyRelaysRequestToTargetAndCloses() throws Exception {
        ServiceController<InHttpServerService> service = startProxy();
        int port = redirectPort();
        String host = "127.0.0.1:" + target.getAddress().getPort();
        assertEquals("target got /lesson?id=3 for " + host, get(port, host, "/lesson?id=3"));

        // Closing asks the service to stop, which Robolectric only records, so the test destroys
        // the controller itself and then waits for the port to refuse.
        DDNModel.closeDDNModelProxy();
        assertEquals(InHttpServerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        awaitClosed(port);
    }

    @Test
    public void proxyRelaysBodyThatComesAfterTheRequestHead() throws Exception {
        startProxy();
        int port = redirectPort();
        String host = "127.0.0.1:" + target.getAddress().getPort();
        // A first request gets the relay going, so the body below comes once the target is connected.
        assertEquals("target got / for " + host, get(port, host, "/"));
        // Content-Length 8 is the length of "choice=B"; send writes the head, waits 300 ms, then
        // writes the body.
        assertEquals("target got /answer with choice=B for " + host,
                send(port, "POST /answer HTTP/1.1\r\nHost: " + host + "\r\nContent-Length: 8\r\n\r\n", "choice=B"));
    }

    @Test
    public void proxyClosesTheClientConnectionWhenTheTargetIsDown() throws Exception {
        startProxy();
        int port = redirectPort();
        // With the target down, the client must see end of stream (-1) within the 5 s timeout, not
        // a reply and not a timeout.
        target.stop(0);
        try (Socket socket = new Socket("127.0.0.1", port)) {
            socket.setSoTimeout(5000);
            socket.getOutputStream().write("GET / HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            assertEquals(-1, socket.getInputStream().read());
        }
    }

    @Test
    public void hiddenFloatBallTakesAStateAndStops() {
        // The test passes when hiding, setting state 0 and destroying throw nothing.
        ServiceController<FloatBallService> ball = Robolectric.buildService(FloatBallService.class).create();
        ball.get().hideBall();
        idle();
        ball.get().setBallState(0);
        ball.destroy();
    }

    @Test
    public void networkLossStopsServersAndMobileNetworkStartsThemAgain() throws Exception {
        ServiceController<InHttpServerService> service = startProxy();
        int port = redirectPort();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // No active network, then the connectivity broadcast the proxy listens for.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(InHttpServerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        awaitClosed(port);

        // Old broadcasts are cleared so redirectPort returns the new server's port, not the one
        // from the first start.
        shadowOf(app).clearBroadcastIntents();
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set by reflection so the info reports MOBILE.
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf(cm).setActiveNetworkInfo(mobile);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        startedService();
        String host = "127.0.0.1:" + target.getAddress().getPort();
        assertEquals("target got / for " + host, get(redirectPort(), host, "/"));
    }

    @Test
    public void loopServiceStartsTheProxyAgainOnceItHasStopped() throws Exception {
        // Flags 0, start id 1.
        Robolectric.buildService(LoopDDNService.class).create().startCommand(0, 1);
        startedService();
        DDNModel.closeDDNModelProxy();

        // Moves the main looper's clock a minute ahead, running delayed work posted in that time;
        // a new server start must follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        startedService();
    }

    @Test
    public void silentAgentServerDoesNotHoldUpTheCaller() throws Exception {
        // Backlog 1: the socket accepts one connection and never answers.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            silent.setSoTimeout(5000);
            ApiUrls.setBaseUrl("http://127.0.0.1:" + silent.getLocalPort());
            new DDNModel(app).initDDNModelProxy();
            idle();
            // The agent request is under way while the caller has long returned.
            try (Socket pending = silent.accept()) {
                idle();
                assertNull(nextServerStart());
            }
        }
    }

    private ServiceController<InHttpServerService> startProxy() throws InterruptedException {
        new DDNModel(app).initDDNModelProxy();
        return startedService();
    }

    /** Runs InHttpServerService with the intent the SDK started it with, as the system would. */
    private ServiceController<InHttpServerService> startedService() throws InterruptedException {
        // Up to 500 tries 20 ms apart, about 10 s.
        for (int i = 0; i < 500; i++) {
            idle();
            Intent intent = nextServerStart();
            if (intent != null) {
                // Kept in services so tearDown destroys it.
                services.add(Robolectric.buildService(InHttpServerService.class, intent).create().startCommand(0, 1));
                return services.get(services.size() - 1);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the proxy did not start its servers");
    }

    /** The plain redirect server's port, from its broadcast to the SDK's RedirectReceiver. */
    private int redirectPort() throws InterruptedException {
        // Up to 500 tries 20 ms apart, about 10 s.
        for (int i = 0; i < 500; i++) {
            idle();
            // The redirect servers broadcast from their own threads: read a copy.
            for (Intent intent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
                // A missing port extra reads as 0 and is passed over.
                if ("com.fenvario.icg.sdk".equals(intent.getAction()) && intent.getIntExtra("port", 0) > 0) {
                    return intent.getIntExtra("port", 0);
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no redirect server came up");
    }

    /** The next start of InHttpServerService; the float ball's binding is passed over. */
    private Intent nextServerStart() {
        // Drains the queue, so starts of other services read here are gone from it.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            if (InHttpServerService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Runs everything due on the main looper now.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A request as the app's traffic reaches the redirect server: addressed to the target's host. */
    private static String get(int port, String host, String path) throws IOException, InterruptedException {
        // The Host header names the target, and the target's reply shows it back as x_app_host.
        return send(port, "GET " + path + " HTTP/1.1\r\nHost: " + host + "\r\n\r\n");
    }

    /** Sends the parts a moment apart, as a client that writes the head before the body, and reads the answer's body. */
    private static String send(int port, String... parts) throws IOException, InterruptedException {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            socket.setSoTimeout(5000);
            for (String part : parts) {
                socket.getOutputStream().write(part.getBytes(StandardCharsets.US_ASCII));
                Thread.sleep(300);
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            // Reads the status line and headers up to the blank line, keeping Content-Length in
            // any case; 15 is the length of "content-length:". With none, the body read is empty.
            int length = 0;
            for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(line.substring(15).trim());
                }
            }
            char[] body = new char[length];
            int read = 0;
            // read may return fewer chars than asked, so it loops until length chars are in.
            while (read < length) {
                read += in.read(body, read, length - read);
            }
            return new String(body);
        }
    }

    /**
     * Up to 250 connects 20 ms apart, about 5 s; a refused connect means closed, and each
     * successful one is closed by the try.
     */
    private static void awaitClosed(int port) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                Thread.sleep(20);
            } catch (IOException closed) {
                return;
            }
        }
        fail("redirect server still listening on " + port);
    }

    private static HttpServer server(HttpHandler handler) throws IOException {
        // Port 0 picks a free port on loopback.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    private static void reply(HttpExchange ex, String body) throws IOException {
        // A null body is sent as an empty 404, e.g. a path AgentRoutes has no answer for.
        byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
