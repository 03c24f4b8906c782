// Stand-in for the shell's stats/config server, which is not to be had: serves the config JSON file it
// is started with to every GET and prints each record POSTed to it.
// Start: java stubs/stubserver/StatsServer.java CONFIG.json [PORT, 18090 by default]
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StatsServer {

    public static HttpServer start(final Path config, int port, final PrintStream out) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            if ("POST".equals(exchange.getRequestMethod())) {
                byte[] posted = exchange.getRequestBody().readAllBytes();
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                out.println("record " + exchange.getRequestURI().getPath() + " " + (type != null && type.contains("json")
                        ? new String(posted, StandardCharsets.UTF_8) : posted.length + " bytes"));
            } else {
                body = Files.readAllBytes(config);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream response = exchange.getResponseBody()) {
                response.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 18090, System.out);
        System.out.println("serving " + args[0]);
    }
}
