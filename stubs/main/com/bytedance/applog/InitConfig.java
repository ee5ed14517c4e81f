// Stand-in for ByteDance AppLog (RangersAppLog): the init configuration handed to AppLog.init.
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(UriConfig uriConfig) {
    }

    public void setAbEnable(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void enableDeferredALink() {
    }
}
