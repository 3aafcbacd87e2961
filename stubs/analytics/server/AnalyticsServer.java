package analytics.server;

import billing.manager.ConfigManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics server (not part of the app): a JDK HttpServer on this machine that
 * takes the batches EventRequester posts to the settings' analytics.url and records each one.
 * setErrorCode makes it refuse batches with that HTTP status instead, for tests and tries.
 * Start: java -cp target/classes analytics.server.AnalyticsServer [url]
 */
public class AnalyticsServer {
    private final HttpServer server;
    private final List<String> batches = new CopyOnWriteArrayList<>();
    private volatile int errorCode = 0;

    public AnalyticsServer(String url) throws IOException {
        URI uri = URI.create(url);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), this::handle);
    }

    public static void main(String[] args) throws IOException {
        String url = args.length > 0 ? args[0] : ConfigManager.getInstance().get("analytics.url");
        new AnalyticsServer(url).start();
        System.out.println("Analytics server listening at " + url);
    }

    public AnalyticsServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * 0 takes batches again.
     */
    public void setErrorCode(int code) {
        errorCode = code;
    }

    public List<String> getBatches() {
        return batches;
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        int code = errorCode;
        String answer;
        if (!"POST".equals(exchange.getRequestMethod())) {
            code = 405;
            answer = "POST a batch";
        } else if (code != 0) {
            answer = "refused";
        } else {
            String batch = body.toString(StandardCharsets.UTF_8);
            batches.add(batch);
            System.out.println("batch " + batches.size() + ": " + batch);
            code = 200;
            answer = "received batch " + batches.size();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
