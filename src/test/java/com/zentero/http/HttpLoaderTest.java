/*
 * Runs HttpLoader requests against a local HttpServer and checks the state and JSON that reach the
 * callback. Each test gets a fresh server on a free port. load builds a loader through
 * HttpTaskFactory, starts it and waits for its thread, then idles the main looper, because the
 * callback is run there.
 */
package com.zentero.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(NetworkTestRunner.class)
public class HttpLoaderTest {
  private HttpServer server;
  private String base;
  private int state;
  private JSONObject json;
  private Thread callbackThread;

  @Before
  public void startServer() throws Exception {
    // Port 0 lets the system pick a free port, and base is built from the port actually bound.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // answers what it got: the query of a GET, the form of a POST
    server.createContext("/echo", ex -> {
      // The \A delimiter makes next() return the whole body as one token. A GET echoes the raw
      // query, which is still percent-encoded.
      Scanner body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
      String got = ex.getRequestMethod().equals("GET") ? ex.getRequestURI().getRawQuery()
          : body.next();
      answer(ex, 200, "{\"got\":\"" + got + "\"}");
    });
    server.createContext("/text", ex -> answer(ex, 200, "not json"));
    server.createContext("/missing", ex -> answer(ex, 404, "{}"));
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  private static void answer(com.sun.net.httpserver.HttpExchange ex, int code, String body)
      throws java.io.IOException {
    byte[] bytes = body.getBytes("UTF-8");
    // The exact length is sent before the body, and closing the stream ends the exchange.
    ex.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(bytes);
    }
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  private void load(HttpMethod method, String url, Map params, boolean cancelFirst)
      throws Exception {
    // MIN_VALUE marks that no callback has run yet, so a missing callback can't pass for a real
    // state.
    state = Integer.MIN_VALUE;
    HttpLoader loader = new HttpTaskFactory().create(RuntimeEnvironment.getApplication(), method,
        url, params, (s, j) -> {
          state = s;
          json = j;
          callbackThread = Thread.currentThread();
        });
    if (cancelFirst) {
      loader.cancel();
    }
    loader.start();
    // Waits at most 20 seconds for the loader thread, then runs what it posted to the main looper.
    loader.join(20000);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void getAndPostHandTheAnswerToTheUiThread() throws Exception {
    Map params = new HashMap();
    params.put("name", "小明 a");
    load(HttpMethod.GET, base + "/echo", params, false);
    assertEquals(1, state);
    // The map is sent form-encoded in UTF-8: each of the two characters becomes three %XX bytes,
    // and the space becomes +.
    assertEquals("name=%E5%B0%8F%E6%98%8E+a", json.getString("got"));
    // The callback ran on the main looper's thread, not on the loader's.
    assertEquals(Looper.getMainLooper().getThread(), callbackThread);

    load(HttpMethod.POST, base + "/echo", params, false);
    assertEquals(1, state);
    assertEquals("name=%E5%B0%8F%E6%98%8E+a", json.getString("got"));
  }

  @Test
  public void errorStates() throws Exception {
    // A 404 and a body that isn't JSON both reach the callback with state 1 and no JSON.
    load(HttpMethod.GET, base + "/missing", null, false);
    assertEquals(1, state);
    assertNull(json);

    load(HttpMethod.POST, base + "/text", null, false);
    assertEquals(1, state);
    assertNull(json);

    String refused = base;
    // With the server stopped the connection is refused, which gives state 5. A loader cancelled
    // before start reports -1.
    server.stop(0);
    load(HttpMethod.GET, refused + "/echo", null, false);
    assertEquals(5, state);

    load(HttpMethod.POST, refused + "/echo", null, true);
    assertEquals(-1, state);
  }
}
