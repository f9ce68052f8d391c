/*
 * Starts a JDK HttpServer on a free loopback port that records the page field of each posted form
 * and answers with a JSON page of items, which Gson turns into Page. The list tests point their
 * screens at url(), switch mode between requests, and wait through waitForAnswers until answers
 * reaches a count, raised by parse whenever a screen's parseResponse runs. The handler runs on the
 * server's threads, so pages is a synchronized list and mode is volatile. scrollToEnd stands in
 * for a user's scroll to the last row.
 */
package com.cybevel.cloudinstitute.base;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.google.gson.Gson;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * A throwaway server on 127.0.0.1 for the list tests: pages 1 and 2 hold 10 items, later pages 3,
 * as {"items":["p1-0",…]}; it can also answer with no items or with a server error. Also the
 * steps the list tests share.
 */
class PageServer {
    /** A page of the answer. */
    static class Page {
        /**
         * Filled by Gson from the items array, which every answer of this server holds, even in
         * empty and error mode.
         */
        List<String> items;

        /** Whether the answer came, and whether it holds no items, as the list bases check it. */
        static boolean[] check(Page page) {
            // A null page gives {false, false}, so items is only read for a page that came.
            return new boolean[]{page != null, page != null && page.items.isEmpty()};
        }
    }

    /** The "page" of each request, in order. */
    final List<String> pages = Collections.synchronizedList(new ArrayList<String>());
    /** What the server answers: "pages", "empty" or "error". */
    volatile String mode = "pages";
    /** Answers the list under test has handled so far, either way. */
    int answers;
    private final HttpServer server;

    PageServer() throws IOException {
        // Port 0 lets the system pick a free port; backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The "\\A" delimiter makes next() return the whole body as one token.
                String form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                // Keeps the digits after page=, e.g. "size=10&page=2" gives "2"; a form with no
                // page= is recorded whole.
                String page = form.replaceAll(".*page=(\\d+).*", "$1");
                pages.add(page);
                // Pages 1 and 2 hold 10 items and every other page 3, which is how three pages add
                // up to 23.
                int count = "1".equals(page) || "2".equals(page) ? 10 : 3;
                StringBuilder items = new StringBuilder();
                // In "empty" and "error" mode the loop never runs, so the body is {"items":[]};
                // page 2 in "pages" mode gives "p2-0" up to "p2-9".
                for (int i = 0; "pages".equals(mode) && i < count; i++) {
                    items.append(i == 0 ? "" : ",").append("\"p").append(page).append('-').append(i).append('"');
                }
                byte[] body = ("{\"items\":[" + items + "]}").getBytes(StandardCharsets.UTF_8);
                // The length sent is the exact body length, and error mode still sends the body,
                // under status 500.
                exchange.sendResponseHeaders("error".equals(mode) ? 500 : 200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    String url() {
        // The path is /list, though the context on "/" takes every path.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/list";
    }

    void stop() {
        // A delay of 0 stops the server without waiting for exchanges in progress.
        server.stop(0);
    }

    /** The page of an answer the list handles. */
    Page parse(String response) {
        // Counted before Gson runs, so an answer that fails to parse still counts as handled.
        answers++;
        return new Gson().fromJson(response, Page.class);
    }

    /** Runs the main thread until the list has handled n answers. */
    void waitForAnswers(final int n) throws Exception {
        // Polls answers >= n through AccountTestSupport.waitFor.
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers >= n;
            }
        });
        // The error path handles the answer only after onRequestError is entered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Brings the list to rest at its last row. */
    static void scrollToEnd(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        // getCount() - 1 is the last row as the ListView counts them.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // 0 is AbsListView's idle scroll state; calling the listener directly tells the pull view
        // the scroll stopped at the row selected above.
        pull.onScrollStateChanged(list, 0);
    }
}
