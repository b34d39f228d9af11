/*
 * Stand-in for the JPush private-cloud SDK (not served by any registry here; push is not rebuilt).
 * Holds only what the app calls, so its push code compiles and runs without the vendor service.
 */
package cn.jiguang.privates.core.api;

/**
 * Where the push SDK connects: host, port and the report URL.
 */
public class Address {
    private String defaultIp;
    private int defaultPort;
    private String defaultReportUrl;

    public Address setDefaultIp(String ip) {
        this.defaultIp = ip;
        return this;
    }

    public Address setDefaultPort(int port) {
        this.defaultPort = port;
        return this;
    }

    public Address setDefaultReportUrl(String url) {
        this.defaultReportUrl = url;
        return this;
    }

    public String getDefaultIp() {
        return defaultIp;
    }

    public int getDefaultPort() {
        return defaultPort;
    }

    public String getDefaultReportUrl() {
        return defaultReportUrl;
    }
}
