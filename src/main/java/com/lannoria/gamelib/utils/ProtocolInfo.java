/*
 * Parses a protocol string once in the constructor: the scheme prefix sets the platform type and
 * query-style parameters are extracted into JSON.
 */
package com.lannoria.gamelib.utils;

import android.text.TextUtils;

import com.melrevo.utils.BaseUtils;

import org.json.JSONObject;

/**
 * 协议实体类
 */

public class ProtocolInfo {

    private String protocol;

    private int platType;

    private JSONObject params;

    /**
     * The cp prefix gives 1 and the cg prefix gives 2, matching ProtocolDispatcher's PLAT_SDK and
     * PLAT_GAME; other text leaves 0. A null or empty message keeps type 0 and null params, but is
     * still stored as the protocol.
     */
    public ProtocolInfo(String msg) {
        this.protocol = msg;
        if (!TextUtils.isEmpty(msg)) {
            if (msg.startsWith("365you://cp")) {
                this.platType = 1;
            } else if (msg.startsWith("365you://cg")) {
                this.platType = 2;
            }
            this.params = BaseUtils.parseHttpParams(msg);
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

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }
}
