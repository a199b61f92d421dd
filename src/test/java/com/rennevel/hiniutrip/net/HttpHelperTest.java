/*
 * Tests HttpHelper's queued calls against an in-process HttpServer on a free loopback port. The
 * server logs each request to hits, then holds it on the release latch, so a test can keep a call
 * pending until it counts down; tests that need no holding release at once. Recorder collects
 * success bodies and error urls, and awaitSuccesses idles the main looper because onSuccess is
 * posted there. pendingCalls is HttpHelper's map of calls in flight, keyed by url in the order
 * they were sent, and stopServer cancels everything and frees the latch so no handler thread stays
 * blocked.
 */
package com.rennevel.hiniutrip.net;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HttpHelper's rules, against a local server of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    private HttpServer server;
    /**
     * This is set only after the server starts, since the port is chosen then.
     */
    private String base;
    /** Each request the server got, as "METHOD /path?query body". */
    private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
    /** The server answers only once this is released. */
    private final CountDownLatch release = new CountDownLatch(1);
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets several held requests wait on the latch together without blocking one
        // another.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", (HttpExchange exchange) -> {
            // A GET has an empty body, so its entry ends in a space, as the GET test asserts.
            hits.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + read(exchange.getRequestBody()));
            try {
                // The wait lasts at most 5 seconds, after which the handler replies anyway.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // The reply names only the path, so "/tours?city=12&page=2" is answered with "reply to
            // /tours".
            byte[] reply = ("reply to " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Calls are cancelled first, then any handler still waiting on the latch is freed, then
        // the server stops with no delay.
        HttpHelper.cancelAll();
        release.countDown();
        server.stop(0);
    }

    @Test
    public void getReachesServerWithItsQueryAndHandsTheBodyToOnSuccessOnTheMainThread() {
        release.countDown();
        Recorder recorder = new Recorder();
        HttpHelper.enqueueGetWithDialog(false, context, base + "/tours?city=12&page=2", recorder);

        recorder.awaitSuccesses(1);
        // The query arrives intact, and the empty GET body leaves the trailing space.
        assertEquals("GET /tours?city=12&page=2 ", hits.get(0));
        assertEquals("reply to /tours", recorder.bodies.get(0));
        assertTrue(recorder.onMainThread);
    }

    @Test
    public void formPostReachesServerWithItsParamsAndHandsTheBodyToOnSuccessOnTheMainThread() {
        release.countDown();
        Recorder recorder = new Recorder();
        // Insertion order fixes the order of the form fields, which the asserted body depends on.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("mobile", "13800000000");
        params.put("code", "1234");
        HttpHelper.enqueuePost(false, context, base + "/login", params, recorder);

        recorder.awaitSuccesses(1);
        // The form body is key=value pairs joined by &, in map order.
        assertEquals("POST /login mobile=13800000000&code=1234", hits.get(0));
        assertEquals("reply to /login", recorder.bodies.get(0));
        assertTrue(recorder.onMainThread);
    }

    @Test
    public void aFormPostThatFailsAndABodyCutShortReachOnErrorAndFreeTheirUrls() throws Exception {
        release.countDown();
        server.createContext("/cut", (HttpExchange exchange) -> {
            // The response declares 100 bytes but only 5 are written before closing, so the client
            // gets a body cut short.
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write("short".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        int closedPort;
        // Closing the socket leaves a port that nothing listens on, so the POST fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Recorder recorder = new Recorder();
        HttpHelper.enqueuePost(false, context, "http://127.0.0.1:" + closedPort + "/login", new LinkedHashMap<String, String>(), recorder);
        HttpHelper.enqueueGetWithDialog(false, context, base + "/cut", recorder);

        long end = System.currentTimeMillis() + 5000;
        // The loop waits up to 5 seconds for both errors and for both urls to leave pendingCalls.
        while ((recorder.errors.size() < 2 || !HttpHelper.pendingCalls.isEmpty()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(2, recorder.errors.size());
        assertTrue(recorder.bodies.isEmpty());
        assertTrue(HttpHelper.pendingCalls.isEmpty());
    }

    @Test
    public void requestToAUrlStillPendingIsDropped() throws Exception {
        Recorder recorder = new Recorder();
        String url = base + "/index";
        HttpHelper.enqueueGetWithDialog(false, context, url, recorder);
        // The first call is still held on the latch, so this second call to the same url is
        // dropped and the map keeps one entry.
        HttpHelper.enqueueGetWithDialog(false, context, url, recorder);
        assertEquals(1, HttpHelper.pendingCalls.size());

        release.countDown();
        recorder.awaitSuccesses(1);
        // Time for a second request, had one been sent, to reach the server and come back.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, hits.size());
        assertEquals(1, recorder.bodies.size());
        assertTrue(HttpHelper.pendingCalls.isEmpty());
    }

    @Test
    public void cancelAndCancelAllEmptyPendingCalls() {
        Recorder recorder = new Recorder();
        // The latch is never released here, so all three calls stay pending while cancel runs.
        HttpHelper.enqueueGetWithDialog(false, context, base + "/a", recorder);
        HttpHelper.enqueueGetWithDialog(false, context, base + "/b", recorder);
        HttpHelper.enqueuePost(false, context, base + "/c", new LinkedHashMap<String, String>(), recorder);
        assertEquals(3, HttpHelper.pendingCalls.size());

        HttpHelper.cancel(base + "/a");
        // cancel removes only the given url, and the others keep their order.
        assertEquals(Arrays.asList(base + "/b", base + "/c"), new ArrayList<>(HttpHelper.pendingCalls.keySet()));

        HttpHelper.cancelAll();
        assertTrue(HttpHelper.pendingCalls.isEmpty());
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // The loop reads until end of stream, so an empty body gives "".
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    /** Records onSuccess bodies and whether each arrived on the main thread. */
    private static class Recorder implements HttpHelper.ResponseCallback {
        final List<String> bodies = new ArrayList<>();
        /**
         * The list is synchronized because the test thread polls its size while callbacks add to
         * it.
         */
        final List<String> errors = Collections.synchronizedList(new ArrayList<String>());
        /**
         * The field starts true and &= only clears it, so one delivery off the main thread leaves
         * it false.
         */
        boolean onMainThread = true;

        @Override
        public void onStream(String url, InputStream inputStream) {
        }

        @Override
        public void onSuccess(String url, String response) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            bodies.add(response);
        }

        @Override
        public void onError(String url, String response) {
            errors.add(url);
        }

        /** Runs the main looper until n bodies have arrived (onSuccess is posted to it). */
        void awaitSuccesses(int n) {
            long end = System.currentTimeMillis() + 5000;
            // The loop idles the looper every 10 ms for up to 5 seconds, until n bodies have
            // arrived.
            while (bodies.size() < n && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ignored) {
                }
            }
            // Exactly n is required, so both a timeout and an extra body fail the test.
            assertEquals(n, bodies.size());
        }
    }
}
