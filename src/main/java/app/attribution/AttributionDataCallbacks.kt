/*
 * Adds an extension on the callback type that writes a story-detail error, with story ID and
 * message, to the error log.
 */
package app.attribution

import app.attribution.AttributionMarker as AttributionDataCallback
import logging.AppLogger

    /**
     * 归因数据回调
     */
    fun AttributionDataCallback.onAttributionError(storyId: String, error: String) {
        AppLogger.error("AttributionDataCallback", "Story detail error for $storyId: $error")
    }
