/*
 * Stand-in for the game's server: a small HTTP server on 127.0.0.1 that answers the paths the
 * client calls, each answer computed from the request (reports are kept, an order gets an id, a
 * login answers a user for the account it was given). build_app.properties points host,
 * report_host and upload_host at it. The start command and the tests run it.
 */
package standin;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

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
import java.util.concurrent.atomic.AtomicInteger;

public class GameServer {
    /** The port that build_app.properties names. */
    public static final int PORT = 18080;

    /** One request as the server saw it: its path and its form and query parameters. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    interface Handler {
        JSONObject answer(Map<String, String> params) throws Exception;
    }

    private static GameServer sInstance;

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /** The decoded bills of each report received. */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final AtomicInteger orders = new AtomicInteger();
    private final HttpServer server;
    private volatile boolean online = true;

    /** Starts the server on PORT once; later calls give the running one. */
    public static synchronized GameServer start() {
        if (sInstance == null) {
            try {
                sInstance = new GameServer(PORT);
            } catch (Exception e) {
                throw new IllegalStateException("game server stand-in could not start", e);
            }
        }
        return sInstance;
    }

    private GameServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(null);
        routes();
        server.start();
    }

    /** While offline every request is answered with HTTP 503. */
    public void setOnline(boolean online) {
        this.online = online;
    }

    /** Forgets what was received. */
    public void clear() {
        requests.clear();
        reports.clear();
    }

    public Request last(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("ret", 1).put("isConcrete", 0).put("msg", "ok");
    }

    private void routes() {
        Handler report = params -> {
            String bills = params.get("zgBills");
            if (bills != null) {
                reports.add(new String(Base64.decode(bills, Base64.DEFAULT), StandardCharsets.UTF_8));
            }
            return ok();
        };
        handlers.put("v3/report/commonReport", report);
        handlers.put("v3/report/commonX", report);
        handlers.put("v3/report/clientReport", report);
        handlers.put("v3/report/cliectPayReport", report);
        handlers.put("v3/pay/common/getSdkSwitch", params -> ok().put("payBtn", 1).put("startCollect", 0)
                .put("httpCollect", 1).put("needReport", 1).put("privacyPolicy", 0).put("checkSwitch", 0));
        handlers.put("v3/pay/common/getPayInitConfig", params -> ok().put("payType", params.get("payType")));
        handlers.put("v3/api/getWProxyList", params -> ok().put("plist", new org.json.JSONArray()));
        // The real server encrypts the list with a key that this source doesn't hold; the
        // stand-in sends its own host, Base64 only.
        handlers.put("v3/webSvr/dns/getDomainUpdateList", params -> ok().put("data",
                Base64.encodeToString(("127.0.0.1:" + PORT).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
        handlers.put("v3/zgsdk/app/coLogin", params -> ok().put("data", new JSONObject()
                .put("time", System.currentTimeMillis() / 1000)
                .put("token", Integer.toHexString((params.get("gameId") + "|" + params.get("appKey")).hashCode()))
                .put("iconUrl", "")));
        handlers.put("v3/pay/common/getOrange", params -> ok().put("paymentId",
                params.get("gameId") + "-" + orders.incrementAndGet()));
        handlers.put("v3/pay/common/getPayResult", params -> ok().put("paymentId", params.get("paymentId")));
        functionRoutes();
    }

    /** The game's actions part 3: the avatar upload (a multipart body; userId, act and val come in the URL query). */
    private void functionRoutes() {
        handlers.put("wap/user/upUserInfo", params -> ok().put("data",
                "http://127.0.0.1:" + PORT + "/avatar/" + params.get("userId") + "." + params.get("val")));
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> params = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type == null || !type.startsWith("multipart/")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            requests.add(new Request(path, params));
            Handler handler = handlers.get(path);
            int status = !online ? 503 : handler == null ? 404 : 200;
            byte[] out = (status == 200 ? handler.answer(params).toString() : "{\"ret\":0}").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    private static void parse(String form, Map<String, String> into) throws Exception {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
