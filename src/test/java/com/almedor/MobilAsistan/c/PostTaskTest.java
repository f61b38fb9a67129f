/*
 * Runs HttpPostTask and UrlPostTask against a local HTTP server that records the method, path,
 * params header and body of the last request it received. The server's reply depends on the path:
 * ending in /null gives a literal null body, ending in /down gives status 500, and anything else
 * gives a small JSON object. Tasks run on AsyncTask's thread pool, and their results are reached
 * by idling the main looper until a callback arrives.
 */
package com.almedor.MobilAsistan.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Both tasks started as InvokeWSAction starts HttpPostTask: executeOnExecutor with the URL alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PostTaskTest {

    /**
     * A fresh server on a free port is made before each test and stopped after it.
     */
    private HttpServer server;
    private String base;
    /**
     * Written on the server's handler thread and read on the test thread, hence a concurrent map.
     * Each request overwrites the previous values.
     */
    private final Map<String, String> seen = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and the port actually bound is read back into
        // base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                seen.put("method", ex.getRequestMethod());
                seen.put("path", ex.getRequestURI().getPath());
                // A missing header is stored as the text "null", because String.valueOf renders a
                // null as that text.
                seen.put("params", String.valueOf(ex.getRequestHeaders().getFirst("params")));
                seen.put("body", read(ex.getRequestBody()));
                String path = ex.getRequestURI().getPath();
                // Only the path's ending picks the reply, so any prefix works.
                byte[] out = (path.endsWith("/null") ? "null" : "{\"result\":\"tamam\"}").getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(path.endsWith("/down") ? 500 : 200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            }
        });
        server.start();
        base = "127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void httpPostTaskSendsTheMapAsHeadersAndReportsTheBody() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("params", "a b");
        Result r = new Result();
        // Started the same way the app starts it: on the shared thread pool with the URL as the
        // only argument.
        new HttpPostTask(headers, r).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://" + base + "/ws");
        r.await();
        assertEquals(ResultCode.OK, r.code);
        assertEquals("{\"result\":\"tamam\"}", r.body);
        assertEquals("POST", seen.get("method"));
        assertEquals("a b", seen.get("params"));
        // The map travels only as request headers, and the POST body stays empty.
        assertEquals("", seen.get("body"));
    }

    @Test
    public void httpPostTaskFailsOnAnErrorStatusAndOnANullBody() {
        Result down = new Result();
        new HttpPostTask(null, down).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://" + base + "/down");
        down.await();
        assertEquals(ResultCode.FAIL, down.code);
        // On an error status the callback gets FAIL with an empty string for the body.
        assertEquals("", down.body);

        Result nothing = new Result();
        // A reply whose whole body is the text null is also reported as FAIL, even though its
        // status is 200.
        new HttpPostTask(null, nothing).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://" + base + "/null");
        nothing.await();
        assertEquals(ResultCode.FAIL, nothing.code);
    }

    @Test
    public void urlPostTaskAddsTheSchemeAndPostsTheFormOrGetsWithoutOne() {
        HashMap<String, String> form = new HashMap<>();
        form.put("authToken", "x y&z");
        final Result r = new Result();
        // UrlPostTask reports through its overridable onResult, so each anonymous subclass
        // forwards the result to a Result.
        new UrlPostTask(form) {
            @Override
            protected void onResult(ResultCode code, String result) {
                r.executed(code, result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, base + "/token");
        r.await();
        assertEquals(ResultCode.OK, r.code);
        assertEquals("POST", seen.get("method"));
        // The form is URL-encoded: the space becomes "+" and the "&" becomes "%26", so the value
        // cannot split into two fields.
        assertEquals("authToken=x+y%26z", seen.get("body"));

        final Result get = new Result();
        // A null form makes the task send a GET, and the 500 from /down still comes back as FAIL.
        new UrlPostTask(null) {
            @Override
            protected void onResult(ResultCode code, String result) {
                get.executed(code, result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://" + base + "/down");
        get.await();
        assertEquals("GET", seen.get("method"));
        assertEquals(ResultCode.FAIL, get.code);
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1 at its end, then decodes the
     * bytes as UTF-8. An empty body gives "".
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Keeps the code and body of the single callback it receives, and done tells await that a
     * callback arrived.
     */
    private static class Result implements ResponseCallback {
        ResultCode code;
        String body;
        boolean done;

        @Override
        public void executed(ResultCode result, String response) {
            code = result;
            body = response;
            done = true;
        }

        /**
         * Idles the main looper, so results posted there by the task are delivered, then sleeps 10
         * ms between tries. It gives up after 10 seconds and fails with "no result" if no callback
         * came.
         */
        void await() {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            assertTrue("no result", done);
        }
    }
}
