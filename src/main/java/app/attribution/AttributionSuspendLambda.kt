package app.attribution

import kotlinx.coroutines.CoroutineScope

    /**
     * 以空数据通知归因数据回调
     */
    fun attributionDataTask(callback: AttributionMarker?): suspend CoroutineScope.() -> Unit? = {
        callback?.handleAttribution(null, null)
    }
