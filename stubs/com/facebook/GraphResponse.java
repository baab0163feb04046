/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core): the answer to a
 * Graph request: its JSON object, or none when the request failed.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    /**
     * The SDK's response also has getError; this one has no error at all.
     */
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
