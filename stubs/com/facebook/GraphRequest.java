/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core): a Graph API request.
 * It is sent over HTTP, with its parameters and the access token in the query, to the address that
 * FacebookSdk.setGraphApiUrl gives; the answer comes back on the main thread. An HTTP error or
 * Graph's {"error":...} gives a response without a JSON object.
 */
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns nothing here, while the SDK's executeAsync returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GraphResponse response = execute();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCompleted(response);
                        }
                    }
                });
            }
        }).start();
    }

    private GraphResponse execute() {
        String base = FacebookSdk.getGraphApiUrl();
        if (base == null) {
            return new GraphResponse(null);
        }
        try {
            Uri.Builder uri = Uri.parse(base).buildUpon().appendEncodedPath(graphPath.replaceFirst("^/", ""));
            if (parameters != null) {
                for (String key : parameters.keySet()) {
                    uri.appendQueryParameter(key, String.valueOf(parameters.get(key)));
                }
            }
            if (accessToken != null) {
                uri.appendQueryParameter("access_token", accessToken.getToken());
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            connection.setRequestMethod(httpMethod.name());
            int status = connection.getResponseCode();
            JSONObject json = new JSONObject(read(status < 400 ? connection.getInputStream() : connection.getErrorStream()));
            return new GraphResponse(status >= 400 || json.has("error") ? null : json);
        } catch (Exception e) {
            // Any failure leaves only a null JSON object; the SDK's response also carries a
            // FacebookRequestError.
            return new GraphResponse(null);
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
