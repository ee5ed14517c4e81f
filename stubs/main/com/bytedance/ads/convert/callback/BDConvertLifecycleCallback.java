// Stand-in for ByteDance AppConvert (com.bytedance.ads:AppConvert, not served on Maven Central):
// the lifecycle callback of the conversion SDK, which the app implements. No conversion SDK runs
// here, so nothing calls it.
package com.bytedance.ads.convert.callback;

public interface BDConvertLifecycleCallback {
    void onInitSuccess();

    void onInitFailure(int reason, Throwable throwable);

    void onEventSendSuccess(String eventName, String requestId);

    void onEventSendFailure(String eventName, int reason, String requestId, Throwable throwable);

    void onOtherError(int reason, Throwable throwable);
}
