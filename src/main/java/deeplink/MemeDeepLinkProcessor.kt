/*
 * Opens the meme screen from a deep link. It passes the source and an optional extras map, built
 * by URL-decoding the extras parameter and parsing it as JSON into a string-to-string map through
 * the Gson type MemeExtrasType.
 */
package deeplink

import app.creator.param.MemeInitParam
import app.creator.param.createCustomEntranceInfo
import app.deeplink.model.DeepLinkData
import json.JsonUtil
import logging.AppLogger
import navigation.DeepLinkContext
import deeplink.SyncSource as DeepSyncSourceProcessor
import java.net.URLDecoder

class MemeDeepLinkProcessor : DeepSyncSourceProcessor {

    override suspend fun sync(data: DeepLinkData, currentContext: DeepLinkContext?): Boolean {
        val uri = data.uri
        val source = uri.getQueryParameter("source") ?: ""
        val extrasParam = uri.getQueryParameter("extras")
        // Without an extras parameter the entrance info gets null; decoding errors here are not
        // caught and leave sync as an exception.
        val extras: Map<String, String>? = if (extrasParam != null) {
            val decodedExtras = URLDecoder.decode(extrasParam, "UTF-8")
            JsonUtil.jsonToObj(decodedExtras, MemeExtrasType().type)
        } else {
            null
        }
        AppLogger.debug(TAG, "Processing meme deep link")
        DispatcherResolver.getDispatcher(this).dispatch(
            navigation.NavigationEvent.NavigateToMeme(
                MemeInitParam(source, createCustomEntranceInfo(source, extras))
            )
        )
        return true
    }

    override fun getSubscriptions(): Set<String> =
        setOf("meme")

    companion object {
        private const val TAG = "MemeDeepLinkProcessor"
    }
}
