// Stand-in for ByteDance AppLog (RangersAppLog): report and AB addresses. Nothing is sent from
// this stand-in, so the addresses are not used.
package com.bytedance.applog;

public class UriConfig {
    private UriConfig() {
    }

    public static UriConfig createByDomain(String domain, String[] reportUris) {
        return new UriConfig();
    }

    public void setAbUri(String abUri) {
    }
}
