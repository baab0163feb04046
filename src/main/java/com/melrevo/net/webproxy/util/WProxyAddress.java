package com.melrevo.net.webproxy.util;

/**
 * 代理地址
 */
public class WProxyAddress {
    /**
     * Null and 0 until set.
     */
    private String host;
    private int port;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
