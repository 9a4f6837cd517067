/* Stand-in for the ads settings server (not the real server): a local HTTP server on 127.0.0.1 that
 * answers /web_services/RequestInfo.aspx with the settings text it was given, 404 for anything else. */
package adsserver;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AdsSettingsServer {

    private static final String PATH = "/web_services/RequestInfo.aspx";

    private final String settings;
    private HttpServer server;

    public AdsSettingsServer(String settings) {

        this.settings = settings;
    }

    public String start() throws IOException {

        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);

        server.createContext("/", new HttpHandler() {

            @Override
            public void handle(HttpExchange exchange) throws IOException {

                Log.i("AdsServer", String.valueOf(exchange.getRequestURI().getRawQuery()));

                if (!exchange.getRequestURI().getPath().equals(PATH)) {

                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }

                byte[] body = settings.getBytes(StandardCharsets.UTF_8);

                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);

                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });

        server.setExecutor(null);
        server.start();

        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {

        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
