package com.melrevo.net;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import standin.GameServer;
import testutil.LocalHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkSocketTest {

    /**
     * Answers each request frame with a frame of the same seq whose data is a JSON reply naming the
     * url. The reply to a url ending in "later" is held and written with the next one, in one write.
     */
    private static Thread proxy(ServerSocket server) {
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                OutputStream out = s.getOutputStream();
                ByteArrayOutputStream held = new ByteArrayOutputStream();
                while (true) {
                    // Each frame starts with four big-endian ints: the total length including
                    // these 16 bytes, seq, an unused int and cmd.
                    int len = in.readInt();
                    int seq = in.readInt();
                    in.readInt();
                    int cmd = in.readInt();
                    // The body is what remains after the header; a len of 40 gives 24 bytes of
                    // JSON.
                    byte[] data = new byte[len - 16];
                    in.readFully(data);
                    JSONObject req = new JSONObject(new String(data, StandardCharsets.UTF_8));
                    byte[] reply = new JSONObject().put("ret", 1).put("isConcrete", 0).put("url", req.getString("url"))
                            .put("cmd", cmd).toString().getBytes(StandardCharsets.UTF_8);
                    // The reply echoes seq, which is what matches it to its request on the client.
                    held.write(ByteBuffer.allocate(16 + reply.length).putInt(16 + reply.length).putInt(seq).putInt(0)
                            .putInt(cmd).put(reply).array());
                    // Replies held back for "later" go out together with the next reply, in one
                    // write, so the client reads two frames at once.
                    if (!req.getString("url").endsWith("later")) {
                        out.write(held.toByteArray());
                        held.reset();
                    }
                }
            } catch (Exception e) {
                // closed
            }
        });
        // The thread is a daemon so that, blocked in accept or read, it does not keep the test JVM
        // alive.
        t.setDaemon(true);
        t.start();
        return t;
    }

    @Test
    public void requestGoesOverTheProxySocket() throws Exception {
        // The app asked the game server for its own proxy list at start; that answer (no proxies)
        // turns the socket off, so it has to be in before this test's list is asked for.
        GameServer.start();
        // This gives the start-up answer time to arrive, then idles the main looper to deliver it.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Port 0 picks a free port, and the backlog of 1 is enough for the single client.
        try (ServerSocket socketServer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
             LocalHttp http = new LocalHttp(req -> new LocalHttp.Res(200,
                     "{\"ret\":1,\"plist\":[{\"host\":\"127.0.0.1\",\"port\":" + socketServer.getLocalPort() + "}]}"))) {
            proxy(socketServer);
            NetworkManager.getInstance().initSocket(new HttpParamBuilder().setUri(http.url("v3/api/getWProxyList"))
                    .setMethodType(MethodType.POST).setBodyParams(new HashMap<>()));
            // Requests are sent only once the socket is connected.
            LocalHttp.await(() -> NetworkSocket.getInstance().socketConnect());

            // the reply comes on the main thread, as Volley's do
            boolean[] onMainThread = new boolean[1];
            NetworkManagerTest.Result result = new NetworkManagerTest.Result() {
                @Override
                public void onFinished(JSONObject response) {
                    onMainThread[0] = Looper.myLooper() == Looper.getMainLooper();
                    super.onFinished(response);
                }
            };
            // The host is never looked up; with setHttpType(false) the request goes over the
            // socket, and its url travels inside the frame.
            NetworkManager.getInstance().addJsonReq(new HttpParamBuilder().setUri("http://i.game.example/v3/x")
                    .setMethodType(MethodType.POST).setHttpType(false).setBodyParams(new HashMap<>())
                    .setListener(result).getHttpParam());
            LocalHttp.await(result::done);
            assertEquals("http://i.game.example/v3/x", result.finished.getString("url"));
            assertTrue(onMainThread[0]);
            // Only the proxy-list request went over HTTP.
            assertEquals(1, http.requests.size());

            // two replies that come in one read both reach their requests
            NetworkManagerTest.Result first = new NetworkManagerTest.Result();
            NetworkManagerTest.Result second = new NetworkManagerTest.Result();
            // "later" goes first, so its reply is held and arrives in the same read as the reply
            // for "x".
            for (String path : new String[]{"later", "x"}) {
                NetworkManager.getInstance().addJsonReq(new HttpParamBuilder().setUri("http://i.game.example/v3/" + path)
                        .setMethodType(MethodType.POST).setHttpType(false).setBodyParams(new HashMap<>())
                        .setListener(path.equals("later") ? first : second).getHttpParam());
            }
            LocalHttp.await(() -> first.done() && second.done());
            // Each reply reaches its own listener through seq, even though both came in one read.
            assertEquals("http://i.game.example/v3/later", first.finished.getString("url"));
            assertEquals("http://i.game.example/v3/x", second.finished.getString("url"));
        }
    }
}
