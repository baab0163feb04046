/*
 * Parses a protocol string once, at construction, into a platform type and a JSON object of its
 * query parameters. The type comes from a case-sensitive prefix check. A string matching neither
 * prefix keeps the default type 0, and an empty or null string leaves params null.
 */
package com.lannoria.common;

import android.text.TextUtils;

import com.melrevo.utils.BaseUtils;

import org.json.JSONObject;

public class ProtocolInfo {

    private String      protocol;
    private int         platType;
    private JSONObject params;

    public ProtocolInfo(String protocol) {
        this.protocol = protocol;

        if (!TextUtils.isEmpty(protocol)) {
            if (protocol.startsWith("365you://cp")) {
                platType = ProtocolDispatcher.PLAT_SDK;
            } else if (protocol.startsWith("365you://cg")) {
                platType = ProtocolDispatcher.PLAT_GAME;
            }

            // Parameters are parsed for any non-empty string, even one whose prefix matched
            // neither type.
            params = BaseUtils.parseHttpParams(protocol);
        }
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getPlatType() {
        return platType;
    }

    public void setPlatType(int platType) {
        this.platType = platType;
    }

    public JSONObject getParams() { return this.params; }

    public void setParams(JSONObject params) { this.params = params; }
}
