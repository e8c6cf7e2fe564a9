/*
 * Runs the VK screen against a local RestServer on a free port, which answers each request with
 * the highest id in a users file, read again every time. startWithRestUrl points the app at that
 * server, and idleUntil waits for the background request to come back. The second test aims at a
 * port with nothing listening, to cover Back during a request and a failed request.
 */
package com.melbenor.melbenor;

import static com.melbenor.melbenor.MelbenorTest.back;
import static com.melbenor.melbenor.MelbenorTest.click;
import static com.melbenor.melbenor.MelbenorTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melbenor.melbenor.utility.Utility;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import restserver.RestServer;

@RunWith(RobolectricTestRunner.class)
public class VkTest {
  /** Starts the app once so that it stores its default settings, then again with restUrl set to url. */
  private static ActivityController<Melbenor> startWithRestUrl(String url) {
    // The first start stores the defaults; the changed restUrl is picked up by the second
    // activity.
    Robolectric.buildActivity(Melbenor.class).setup();
    new Utility(RuntimeEnvironment.getApplication()).setSettings(Map.of("restUrl", url));
    return Robolectric.buildActivity(Melbenor.class).setup();
  }

  private static void idleUntil(BooleanSupplier done) throws InterruptedException {
    // Up to 500 tries 20 ms apart, about ten seconds; each idle runs what the request has posted
    // to the main thread.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  @Test
  public void vkScreenShowsTheNewestUserIdAndKeepsAsking() throws Exception {
    Path users = Files.createTempFile("users", ".txt");
    // The server answers with the highest id, 1005, not the last line, 1003.
    Files.writeString(users, "1001\n1005\n1003\n");
    HttpServer server = RestServer.start(users, 0);
    ActivityController<Melbenor> controller = startWithRestUrl("http://localhost:" + server.getAddress().getPort() + "/");
    Melbenor activity = controller.get();
    click(activity, "Services");
    click(activity, "VK");
    assertEquals("Loading…", texts(activity).get(0));
    idleUntil(() -> texts(activity).contains("1005"));
    assertEquals(List.of("Last VK user id", "1005"), texts(activity).subList(0, 2));
    // A higher id appended later shows up without any tap, so the screen keeps asking.
    Files.writeString(users, "1007\n", StandardOpenOption.APPEND);
    idleUntil(() -> texts(activity).contains("1007"));
    controller.pause().stop().destroy();
    server.stop(0);
  }

  @Test
  public void backWaitsWhileARequestRunsAndAFailedOneReturnsToTheMenu() throws Exception {
    int closedPort;
    // A port is bound and then released, so nothing listens there and requests to it fail to
    // connect.
    try (ServerSocket socket = new ServerSocket(0)) {
      closedPort = socket.getLocalPort();
    }
    ActivityController<Melbenor> controller = startWithRestUrl("http://localhost:" + closedPort + "/");
    Melbenor activity = controller.get();
    click(activity, "Services");
    click(activity, "VK");
    // Back during a running request only shows a toast and leaves the Loading screen up.
    back(activity);
    assertEquals("Please wait", ShadowToast.getTextOfLatestToast());
    assertEquals("Loading…", texts(activity).get(0));
    idleUntil(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("Melbenor", texts(activity).get(0));
    assertFalse(activity.isFinishing());
    back(activity);
    assertTrue(activity.isFinishing());
    controller.pause().stop().destroy();
  }
}
