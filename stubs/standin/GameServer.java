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
    /**
     * The two settings a run can turn on, off (0) by default: the SDK switch's privacyPolicy (the
     * launcher shows the privacy agreement) and the pay init config's idVerify (the default SDK
     * asks for the real name after login). A run gives them as system properties
     * (-Dstandin.privacyPolicy=1, -Dstandin.idVerify=1); a test sets these fields.
     */
    public volatile int privacyPolicy = Integer.getInteger("standin.privacyPolicy", 0);
    public volatile int idVerify = Integer.getInteger("standin.idVerify", 0);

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
        // answers go out at once (TCP_NODELAY): relayed through TlsPort, a small answer written in
        // two parts would otherwise wait for a delayed ACK
        System.setProperty("sun.net.httpserver.nodelay", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(null);
        routes();
        server.start();
        // http and https on the one port
        TlsPort.start(port, server.getAddress().getPort(), this::serve);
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

    /**
     * An error answer. Without isConcrete NetworkHttp hands it to the caller's onFinished, where
     * the client shows its data (and the account login opens the account screen).
     */
    private static JSONObject error(String data) throws Exception {
        return new JSONObject().put("ret", 0).put("msg", "").put("data", data);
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
                .put("httpCollect", 1).put("needReport", 1).put("privacyPolicy", privacyPolicy).put("checkSwitch", 0));
        handlers.put("v3/pay/common/getPayInitConfig", params -> ok().put("payType", params.get("payType")).put("idVerify", idVerify));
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
        accountRoutes();
        adRoutes();
        functionRoutes();
        payRoutes();
        gameRoutes();
        pluginRoutes();
    }

    /** The account table: the account SDK's users and the Facebook accounts' users, by userId. */
    private static class Accounts {
        final Map<String, JSONObject> users = new java.util.concurrent.ConcurrentHashMap<>();
        final java.util.Random random = new java.util.Random();
        final AtomicInteger ids = new AtomicInteger(10000);

        JSONObject find(String field, String value) {
            for (JSONObject user : users.values()) {
                if (value != null && value.equals(user.optString(field))) {
                    return user;
                }
            }
            return null;
        }

        /** The user that the request's userId and login key name, or null. */
        JSONObject loggedIn(Map<String, String> params) {
            JSONObject user = users.get(params.get("userId"));
            return user != null && user.optString("key").equals(params.get("key")) ? user : null;
        }

        /** A login answer; each login gives the user a new key, token and signkey. */
        JSONObject login(JSONObject user) throws Exception {
            long now = System.currentTimeMillis() / 1000;
            user.put("key", Long.toHexString(random.nextLong())).put("token", Long.toHexString(random.nextLong()))
                    .put("signkey", Long.toHexString(random.nextLong())).put("time", now).put("expireTime", now + 86400);
            JSONObject answer = ok();
            for (String field : new String[]{"userId", "username", "nickName", "iconUrl", "mobile", "upUserName",
                    "hasRealName", "key", "token", "signkey", "time", "expireTime"}) {
                answer.putOpt(field, user.opt(field));
            }
            return answer;
        }
    }

    private final Accounts accounts = new Accounts();

    /** The verification codes the stand-in has sent by SMS, by mobile. */
    public final Map<String, String> smsCodes = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The account SDK's paths (com.lannoria.sdk.web.ZenRequestId, and upUserInfo of RequestId) on
     * an in-memory account table: a quick login creates a guest with a generated name and
     * password; an account login checks the password; verification codes are generated, "sent"
     * (kept in smsCodes) and checked; an account may be renamed once.
     */
    private void accountRoutes() {
        handlers.put("v3/wap/user/quickLogin", params -> {
            String userId = String.valueOf(accounts.ids.incrementAndGet());
            StringBuilder password = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                password.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(accounts.random.nextInt(32)));
            }
            JSONObject user = new JSONObject().put("userId", userId).put("username", "g" + userId)
                    .put("nickName", "g" + userId).put("password", password.toString()).put("mobile", "0")
                    .put("upUserName", 0).put("hasRealName", 0);
            accounts.users.put(userId, user);
            return accounts.login(user).put("password", password.toString());
        });
        handlers.put("v3/wap/user/login", params -> {
            String account = params.get("account");
            JSONObject user = accounts.find("username", account);
            if (user == null) {
                user = accounts.find("mobile", account);
            }
            if (user == null || !user.optString("password").equals(params.get("password"))) {
                return error("账号或密码错误");
            }
            return accounts.login(user);
        });
        handlers.put("v3/wap/user/getVerCode", params -> {
            String mobile = params.get("mobile");
            JSONObject owner = accounts.find("mobile", mobile);
            if ("BDSJ".equals(params.get("type"))) {
                if (accounts.loggedIn(params) == null) {
                    return error("请先登录");
                }
                if (owner != null) {
                    return error("该手机号已绑定其他账号");
                }
            } else if (owner == null) {
                return error("该手机号未绑定账号");
            }
            smsCodes.put(mobile, String.format("%06d", accounts.random.nextInt(1000000)));
            return ok().put("msg", "验证码已发送");
        });
        handlers.put("v3/wap/user/postVerCode", params -> {
            String mobile = params.get("mobile");
            String code = params.get("code");
            if (code == null || !code.equals(smsCodes.get(mobile))) {
                return error("验证码错误");
            }
            if ("BDSJ".equals(params.get("type"))) {
                JSONObject user = accounts.loggedIn(params);
                if (user == null) {
                    return error("请先登录");
                }
                smsCodes.remove(mobile);
                user.put("mobile", mobile);
                return ok().put("msg", "绑定成功");
            }
            String password = params.get("password");
            if (password == null || password.isEmpty()) {
                return error("请输入新密码");
            }
            JSONObject user = accounts.find("mobile", mobile);
            smsCodes.remove(mobile);
            user.put("password", password);
            return ok().put("msg", "密码已重置").put("username", user.getString("username"));
        });
        handlers.put("v3/wap/user/upUserInfo", params -> {
            JSONObject user = accounts.loggedIn(params);
            if (user == null) {
                return error("请先登录");
            }
            String value = params.get("val");
            switch (String.valueOf(params.get("act"))) {
                case "upName":
                    if (user.getInt("upUserName") == 1) {
                        return error("账号只能修改一次");
                    }
                    if (value == null || value.isEmpty() || accounts.find("username", value) != null) {
                        return error("账号已存在");
                    }
                    user.put("username", value).put("upUserName", 1);
                    return ok().put("data", value);
                case "upPwd":
                    if (value == null || value.isEmpty()) {
                        return error("密码不能为空");
                    }
                    user.put("password", value);
                    return ok().put("data", value);
                case "idVerify":
                    JSONObject realName = new JSONObject(new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8));
                    if (realName.optString("realName").isEmpty() || realName.optString("idCard").length() != 18) {
                        // 1017 is the ret on which the real-name dialog shows its "more" dialog
                        return error("实名信息有误").put("ret", 1017);
                    }
                    user.put("hasRealName", 1);
                    return ok().put("data", "实名认证成功");
                default:
                    return error("不支持的修改");
            }
        });
        // The pay centre lists the pay types the client says it supports ("1000.859"): the
        // account SDK's own type 1000 as its web pay, the others as SDK pays.
        handlers.put("v3/pay/center/getAllPayType", params -> {
            org.json.JSONArray list = new org.json.JSONArray();
            for (String type : String.valueOf(params.get("supportType")).split("\\.")) {
                if (type.matches("[0-9]+")) {
                    list.put(new JSONObject().put("payType", Integer.parseInt(type))
                            .put("payFunc", type.equals("1000") ? "web" : "sdk").put("name", "payType " + type)
                            .put("imageUrl", ""));
                }
            }
            return ok().put("skin", 0).put("list", list);
        });
    }

    /** Ads: each ad plugin's ids, which ad a placement gets, and the ad results. */
    private void adRoutes() {
        // data.init keyed by each ads id the client supports ("supportAds", dot-joined), with the ids its plugin reads.
        handlers.put("v3/ad/aggregation/init", params -> {
            JSONObject init = new JSONObject();
            for (String adsId : String.valueOf(params.get("supportAds")).split("\\.")) {
                String base = adsId + "-" + params.get("appId");
                init.put(adsId, new JSONObject().put("appId", "a" + base).put("key", Integer.toHexString(base.hashCode()))
                        .put("bannerId", "b" + base).put("interstitialId", "i" + base)
                        .put("incentivizedId", "v" + base).put("interstitialVideoId", "iv" + base));
            }
            return ok().put("data", new JSONObject().put("init", init));
        });
        // The first asked type ("appAdTypes") that a plugin of the client holds ("adsCache"); none: no data.
        AtomicInteger serials = new AtomicInteger();
        Handler pick = params -> {
            JSONObject cache = new JSONObject(params.getOrDefault("adsCache", "{}"));
            for (String type : params.getOrDefault("appAdTypes", "").split("\\.")) {
                for (java.util.Iterator<String> ids = cache.keys(); ids.hasNext(); ) {
                    String adsId = ids.next();
                    org.json.JSONArray held = cache.getJSONArray(adsId);
                    for (int i = 0; i < held.length(); i++) {
                        if (held.get(i).toString().equals(type)) {
                            String num = String.valueOf(serials.incrementAndGet());
                            return ok().put("data", new JSONObject().put("adsId", Integer.parseInt(adsId)).put("adType", held.get(i))
                                    .put("adFlag", 1).put("serialNum", num).put("readyNum", num));
                        }
                    }
                }
            }
            return ok();
        };
        handlers.put("v3/ad/aggregation/get", pick);
        handlers.put("ad/aggregation/get", pick);
        handlers.put("ad/aggregation/ready", pick);
        handlers.put("v3/ad/aggregation/end", params -> ok());
        handlers.put("ad/aggregation/end", params -> ok());
    }

    /** The game's actions part 3: the avatar upload (a multipart body; userId, act and val come in the URL query). */
    private void functionRoutes() {
        handlers.put("wap/user/upUserInfo", params -> ok().put("data",
                "http://127.0.0.1:" + PORT + "/avatar/" + params.get("userId") + "." + params.get("val")));
    }

    /**
     * Pay: the best pay type (getBanana: the first the client supports) and the order that
     * getOrange makes, each with its pay type's pay info (Google Play: the product, whether it is a
     * subscription and the purchase-verify URL); SMS pay info and serial commands of an order; the
     * pay centre's web-pay page, whose pay button pays the order; the Google Play purchase verify,
     * which checks the purchase's signature with the app's licence key and that it is the product
     * of an unpaid order. Each order the server made is kept in payOrders.
     */
    private void payRoutes() {
        Map<String, JSONObject> payOrders = new java.util.concurrent.ConcurrentHashMap<>();
        Handler createOrder = handlers.get("v3/pay/common/getOrange");
        class Pay {
            /** A new order for the pay body and pay type, with that type's pay info. */
            JSONObject order(Map<String, String> params, int payType) throws Exception {
                JSONObject answer = createOrder.answer(params);
                JSONObject payInfo = new JSONObject();
                if (payType == 859) {
                    payInfo.put("productId", "goods_" + params.get("itemId"))
                            .put("subscribe", "1".equals(params.get("subscribe")) ? 1 : 0)
                            .put("cbUrl", "http://127.0.0.1:" + PORT + "/v3/pay/google/verify");
                }
                payOrders.put(answer.getString("paymentId"), new JSONObject().put("payType", payType)
                        .put("money", params.get("money")).put("productId", payInfo.optString("productId")));
                // Without UI the client pays at once; otherwise it asks the player to confirm first.
                return answer.put("payType", payType).put("payInfo", payInfo).put("idVerify", 0)
                        .put("confirm", !"true".equals(params.get("without_ui")));
            }

            boolean signedByPlay(String data, String signature) {
                try {
                    java.security.Signature verifier = java.security.Signature.getInstance("SHA1withRSA");
                    verifier.initVerify(java.security.KeyFactory.getInstance("RSA").generatePublic(new java.security.spec.X509EncodedKeySpec(
                            Base64.decode(com.android.billingclient.api.BillingClient.LICENSE_KEY, Base64.DEFAULT))));
                    verifier.update(data.getBytes(StandardCharsets.UTF_8));
                    return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
                } catch (Exception e) {
                    return false;
                }
            }

            String html(String text) {
                return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
            }
        }
        Pay pay = new Pay();

        handlers.put("v3/pay/common/getBanana", params -> {
            String first = String.valueOf(params.get("supportType")).split("\\.")[0];
            if (!first.matches("[0-9]+")) {
                return error("没有可用的支付方式");
            }
            JSONObject order = pay.order(params, Integer.parseInt(first));
            // getBanana gives the pay info as a list
            return order.put("payInfo", new org.json.JSONArray().put(order.getJSONObject("payInfo"))).put("payStyle", 0)
                    .put("payBtn", 1).put("xmsg", params.get("itemName") + " " + params.get("money"));
        });
        handlers.put("v3/pay/common/getOrange", params -> pay.order(params, Integer.parseInt(params.get("payType"))));
        handlers.put("v3/pay/common/getApple", params -> {
            String paymentId = params.get("paymentId");
            if (!payOrders.containsKey(paymentId)) {
                return error("订单不存在");
            }
            return ok().put("paymentId", paymentId).put("payCode", "ZG#" + paymentId).put("dmobile", "10690" + PORT)
                    .put("codeNum", 1).put("enc", "").put("dataType", "text").put("destPort", 0);
        });
        handlers.put("v3/pay/common/getGrape", params -> {
            if (!payOrders.containsKey(params.get("paymentId"))) {
                return error("订单不存在");
            }
            String bills = params.get("zgBills");
            if (bills != null) {
                reports.add(new String(Base64.decode(bills, Base64.DEFAULT), StandardCharsets.UTF_8));
            }
            return ok().put("paymentId", params.get("paymentId"))
                    .put("step", Integer.parseInt(params.getOrDefault("step", "0")) + 1);
        });
        handlers.put("v3/pay/google/verify", params -> {
            JSONObject order = payOrders.get(params.get("paymentId"));
            String data = String.valueOf(params.get("purchaseData"));
            if (order == null || order.has("paid") || !pay.signedByPlay(data, params.get("dataSignature"))) {
                return error("订单校验失败");
            }
            JSONObject purchase = new JSONObject(data);
            if (!purchase.optString("productId").equals(order.optString("productId"))
                    || !purchase.optString("purchaseToken").equals(params.get("token"))) {
                return error("订单校验失败");
            }
            order.put("paid", purchase.getString("orderId"));
            return ok().put("paymentId", params.get("paymentId"));
        });
        // The web-pay page: an order for the pay centre's choice (selectPayType) and a pay button,
        // which pays it and closes the page through the web view's "dismiss" interface.
        server.createContext("/v3/pay/center/webPay", ex -> {
            try {
                Map<String, String> params = new HashMap<>();
                parse(ex.getRequestURI().getRawQuery(), params);
                requests.add(new Request("v3/pay/center/webPay", params));
                String page;
                JSONObject order = payOrders.get(String.valueOf(params.get("paymentId")));
                if (!online) {
                    page = "";
                } else if (order != null) {
                    order.put("paid", params.get("paymentId"));
                    page = "<p>支付成功</p><script>window.dismiss.onDismiss();</script>";
                } else {
                    String paymentId = pay.order(params, Integer.parseInt(params.getOrDefault("selectPayType", "0")))
                            .getString("paymentId");
                    page = "<p>" + pay.html(params.get("itemName")) + "</p><p>¥" + pay.html(params.get("money"))
                            + "</p><a href=\"webPay?paymentId=" + paymentId + "\">支付</a>";
                }
                byte[] out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + page
                        + "</body></html>").getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                ex.sendResponseHeaders(online ? 200 : 503, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ex.close();
            }
        });
    }

    /**
     * The game's actions: a mini app's jump info for the wxappId asked (its original id and page
     * computed from it); no wxappId: an error answer.
     */
    private void gameRoutes() {
        handlers.put("v3/api/miniapp/getJumpInfo", params -> {
            String wxappId = params.get("wxappId");
            if (wxappId == null || wxappId.isEmpty()) {
                return new JSONObject().put("ret", 0).put("msg", "wxappId is empty");
            }
            return ok().put("data", new JSONObject().put("appId", wxappId)
                    .put("originalId", "gh_" + Integer.toHexString(wxappId.hashCode()))
                    .put("path", "pages/index/index?gameId=" + params.get("gameId")));
        });
    }

    /**
     * The plugins' paths: the Facebook login (the Facebook account's user in the account table,
     * made at its first login with the Facebook name and picture; each login gives a new key and
     * token), the Facebook bind (action=bind: the Facebook account is attached to the calling,
     * logged-in user, who is answered) and the plugin init (a plugin's app key, made from the app
     * id and the plugin's name).
     */
    private void pluginRoutes() {
        Map<String, JSONObject> facebookUsers = new java.util.concurrent.ConcurrentHashMap<>();
        AtomicInteger facebookIds = new AtomicInteger(50000);
        handlers.put("v3/pay/facebook/loginX", params -> {
            String facebookId = params.get("thirdUserId");
            if (facebookId == null || facebookId.isEmpty() || params.get("thirdToken") == null) {
                return error("Facebook 登录信息缺失");
            }
            JSONObject user = facebookUsers.get(facebookId);
            if ("bind".equals(params.get("action"))) {
                user = accounts.loggedIn(params);
                if (user == null) {
                    return error("请先登录");
                }
                facebookUsers.put(facebookId, user);
            } else if (user == null) {
                String userId = String.valueOf(facebookIds.incrementAndGet());
                String name = params.get("fbNickName");
                user = new JSONObject().put("userId", userId).put("username", "fb" + facebookId)
                        .put("nickName", name != null && !name.isEmpty() ? name : "fb" + facebookId)
                        .put("iconUrl", params.get("headUrl") != null ? params.get("headUrl") : "")
                        .put("mobile", "0").put("upUserName", 0).put("hasRealName", 0);
                accounts.users.put(userId, user);
                facebookUsers.put(facebookId, user);
            }
            return accounts.login(user);
        });
        handlers.put("v3/third/plugins/init", params -> ok().put("data", new JSONObject()
                .put("appKey", Integer.toHexString((params.get("appId") + "|" + params.get("type")).hashCode()))));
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
