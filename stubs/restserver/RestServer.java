// Stand-in for the app's own REST server, which can't be had here: plain Java on the JDK's HTTP server.
// It reads the POST form that network/Rest sends. Method get_vk_user_id_last is answered with the
// newest (highest) VK user id in the users file it was started with, one id a line, read anew on
// every request; a file with no id gives 404, and any other method 400.
// Start by hand: java stubs/restserver/RestServer.java USERS_FILE [PORT]  (PORT 8080 by default)
package restserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.OptionalLong;

public class RestServer {
  public static final int DEFAULT_PORT = 8080;

  public static void main(String[] args) throws IOException {
    int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
    start(Path.of(args[0]), port);
    System.out.println("REST stand-in on http://localhost:" + port + "/");
  }

  /** Starts the server on localhost; port 0 takes a free one, read back from getAddress(). */
  public static HttpServer start(Path users, int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/", exchange -> {
      Map<String, String> form = new HashMap<>();
      String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      for (String pair : text.split("&")) {
        String[] field = pair.split("=", 2);
        form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
            field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
      }
      int status = 400;
      byte[] body = new byte[0];
      if ("get_vk_user_id_last".equals(form.get("method"))) {
        OptionalLong last = Files.readAllLines(users).stream().map(String::trim)
            .filter(line -> !line.isEmpty()).mapToLong(Long::parseLong).max();
        status = 404;
        if (last.isPresent()) {
          status = 200;
          body = String.valueOf(last.getAsLong()).getBytes(StandardCharsets.UTF_8);
        }
      }
      exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    return server;
  }
}
