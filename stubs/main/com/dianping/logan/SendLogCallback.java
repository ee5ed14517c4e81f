// Stand-in for Meituan-Dianping Logan (com.dianping.android.sdk:logan): the result of one log
// upload, with the HTTP status and the response body.
package com.dianping.logan;

public interface SendLogCallback {
    void onLogSendCompleted(int statusCode, byte[] data);
}
