package testutil;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import static org.robolectric.Shadows.shadowOf;

/** A test's own HTTP server on 127.0.0.1, answering each request by the function it is given. */
public class LocalHttp implements AutoCloseable {
    /**
     * One request as it arrived, recorded before it is answered.
     */
    public static class Req {
        public String method;
        public String path;
        public String query;
        public com.sun.net.httpserver.Headers headers;
        public byte[] body;

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public Map<String, String> form() {
            Map<String, String> map = new HashMap<>();
            // A pair without '=' or with an empty name is dropped, and a repeated name keeps its
            // last value. Only values are URL-decoded.
            for (String pair : text().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return map;
        }
    }

    /** What the function answers: a status and a body. */
    public static class Res {
        final int status;
        final String body;

        public Res(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /**
     * Copy-on-write, because the server thread adds requests while the test thread reads them.
     */
    public final List<Req> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public LocalHttp(Function<Req, Res> answer) throws Exception {
        this("127.0.0.1", answer);
    }

    public LocalHttp(String address, Function<Req, Res> answer) throws Exception {
        // the JDK's HttpServer reads this once: set before the first one (see GameServer)
        System.setProperty("sun.net.httpserver.nodelay", "true");
        // Port 0 takes a free port. Backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(address, 0), 0);
        server.createContext("/", (HttpExchange ex) -> {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getPath();
            req.query = ex.getRequestURI().getRawQuery();
            req.headers = ex.getRequestHeaders();
            req.body = readAll(ex.getRequestBody());
            // Recorded before the answer function runs, so a request counts even if answering
            // throws.
            requests.add(req);
            Res res = answer.apply(req);
            byte[] out = res.body.getBytes(StandardCharsets.UTF_8);
            // An empty body gives length 0, which HttpServer takes to mean a chunked response.
            ex.sendResponseHeaders(res.status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        // With no executor set, handlers run one at a time on the server's own thread.
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port() + "/" + path;
    }

    @Override
    public void close() {
        // Stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    static byte[] readAll(InputStream in) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read gives -1 at the end of the stream.
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds, or fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs tasks that other threads posted to the main looper, such as the callbacks the
            // condition waits for.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives background threads time to make progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
