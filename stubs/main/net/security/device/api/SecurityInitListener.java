// Stand-in for Aliyun's device-risk SDK (net.security.device.api): told the init result code.
package net.security.device.api;

public interface SecurityInitListener {
    void onInitFinish(int code);
}
