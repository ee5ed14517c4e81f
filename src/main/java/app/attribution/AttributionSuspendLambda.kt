package app.attribution

import app.attribution.AttributionMarker as AttributionDataCallback
import kotlinx.coroutines.CoroutineScope

    /**
     * 以空数据通知归因数据回调
     */
    fun attributionDataTask(callback: AttributionDataCallback?): suspend CoroutineScope.() -> Unit? = {
        callback?.handleAttribution(null, null)
    }
