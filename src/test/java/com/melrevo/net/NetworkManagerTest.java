package com.melrevo.net;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import testutil.LocalHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    static class Result implements INetworkListener {
        volatile JSONObject finished;
        volatile String error;

        @Override
        public void onFinished(JSONObject response) {
            finished = response;
        }

        @Override
        public void onError(String errMsg) {
            error = errMsg;
        }

        boolean done() {
            return finished != null || error != null;
        }
    }

    @Before
    public void setUp() {
        NetworkManager.getInstance().init(RuntimeEnvironment.getApplication());
        // Both lists are static; clearing them stops an earlier test's domain switch from
        // redirecting requests.
        VolleyExt.mDomainList.clear();
        VolleyExt.mRetryList.clear();
    }

    private static Result post(String url, Map<String, Object> body, boolean json) {
        Result result = new Result();
        HttpParamBuilder builder = new HttpParamBuilder().setUri(url).setMethodType(MethodType.POST).setHttpType(true)
                .setHeaders(HttpParamUtils.getHeadersParam()).setBodyParams(HttpParamUtils.appendAllSign(body))
                .setListener(result);
        if (json) {
            NetworkManager.getInstance().addJsonReq(builder.getHttpParam());
        } else {
            NetworkManager.getInstance().addStrReq(builder.getHttpParam());
        }
        // This blocks until the listener gets either an answer or an error.
        LocalHttp.await(result::done);
        return result;
    }

    @Test
    public void jsonRequestIsSignedAndAnswerReachesListener() throws Exception {
        // "ok" answers ret 1, "refused" answers ret 0 with status 200, and any other path gets a
        // 500.
        try (LocalHttp server = new LocalHttp(req -> req.path.endsWith("ok")
                ? new LocalHttp.Res(200, "{\"ret\":1,\"isConcrete\":0,\"userId\":\"u1\"}")
                : req.path.endsWith("refused") ? new LocalHttp.Res(200, "{\"ret\":0,\"isConcrete\":0}")
                : new LocalHttp.Res(500, "broken"))) {
            Map<String, Object> body = new HashMap<>();
            body.put("gameId", 7);
            // The space and the plus check that form encoding round-trips.
            body.put("name", "a b+c");
            Result ok = post(server.url("v3/ok"), body, true);
            assertEquals("u1", ok.finished.getString("userId"));
            Map<String, String> form = server.requests.get(0).form();
            assertEquals("a b+c", form.get("name"));
            Map<String, Object> unsigned = new HashMap<>();
            // The sign is rebuilt from the values as received, so gameId is the string "7", not
            // the number 7; a match shows the sign covers exactly gameId and name.
            unsigned.put("gameId", form.get("gameId"));
            unsigned.put("name", form.get("name"));
            assertEquals(HttpParamUtils.generateCommonSign(unsigned), form.get("zgSign"));

            // A 200 answer whose ret is 0 still ends in onError, with this message.
            assertEquals("web return ret = 0", post(server.url("v3/refused"), new HashMap<>(), true).error);
            // A failed status comes back as "status|body|" followed by more text.
            assertTrue(post(server.url("v3/fail"), new HashMap<>(), true).error.startsWith("500|broken|"));
        }
    }

    @Test
    public void stringRequestWrapsTheRawAnswer() throws Exception {
        try (LocalHttp server = new LocalHttp(req -> new LocalHttp.Res(200, "plain text"))) {
            Result result = post(server.url("page"), new HashMap<>(), false);
            // A string request hands over the raw body under the key "data".
            assertEquals("plain text", result.finished.getString("data"));
        }
    }

    @Test
    public void imageUploadIsMultipart() throws Exception {
        try (LocalHttp server = new LocalHttp(req -> new LocalHttp.Res(200, "{\"ret\":1,\"isConcrete\":0}"))) {
            Result result = new Result();
            // The 0xff byte checks that the bytes are not altered; ISO-8859-1 below maps each byte
            // to exactly one char.
            byte[] image = {1, 2, 3, (byte) 0xff};
            HttpParamBuilder builder = new HttpParamBuilder().setUri(server.url("upload")).setMethodType(MethodType.POST)
                    .setByteBody(image).setListener(result);
            NetworkManager.getInstance().addImagePostRequest(builder.getHttpParam(), "head.jpg");
            LocalHttp.await(result::done);
            assertNull(result.error);
            LocalHttp.Req req = server.requests.get(0);
            // The boundary is the fixed "******".
            assertTrue(req.headers.getFirst("Content-Type").startsWith("multipart/form-data; boundary=******"));
            String text = new String(req.body, "ISO-8859-1");
            assertTrue(text.contains("name=\"file\"; filename=\"head.jpg\""));
            // The file bytes follow the part's blank line and are followed directly by the closing
            // boundary.
            assertTrue(text.contains("\r\n\r\n" + new String(image, "ISO-8859-1") + "\r\n--******--"));
        }
    }

    @Test
    public void failedHostIsRetriedOnTheNextDomain() throws Exception {
        try (LocalHttp server = new LocalHttp("127.0.0.3", req -> new LocalHttp.Res(200, "{\"ret\":1,\"isConcrete\":0,\"v\":2}"))) {
            // 127.0.0.4 is not served; its "main domain" 0.0.4 is swapped for the listed 0.0.3.
            VolleyUtils.doDomainList("[\"0.0.4\",\"0.0.3\"]");
            Result result = new Result() {
                @Override
                public void onFinished(JSONObject response) {
                    // The switch moved the app's hosts to i.0.0.3; no request there is to be retried.
                    VolleyExt.mDomainList.clear();
                    VolleyExt.mRetryList.clear();
                    super.onFinished(response);
                }
            };
            NetworkManager.getInstance().addJsonReq(new HttpParamBuilder().setUri("http://127.0.0.4:" + server.port() + "/v3/x")
                    .setMethodType(MethodType.POST).setBodyParams(new HashMap<>()).setListener(result).getHttpParam());
            LocalHttp.await(result::done);
            // v 2 is only in the served host's answer.
            assertEquals(2, result.finished.getInt("v"));
            // The first attempt never reached the served host, so only the retry shows up here.
            assertEquals(1, server.requests.size());
        }
    }
}
