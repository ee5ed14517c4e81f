// Stand-in for ByteDance AppLog (RangersAppLog): listener for ALink deep-link and deferred
// attribution data, which needs the AppLog server and so never arrives here.
package com.bytedance.applog.alink;

import org.json.JSONObject;

public interface IALinkListener {
    void onALinkData(JSONObject routingInfo, Exception exception);

    void onAttributionData(JSONObject routingInfo, Exception exception);

    void onAttributionFailedCallback(Exception exception);
}
