package lambdas

import app.config.ConfigManager
import creator.config.CreatorAlbumHeadData
import json.JsonUtil
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * IO block of the creator album's header load (type 2): the "creation_config" group of the common
 * config read as the header data; no cached config gives null.
 */
class ShowToastLambda(
    private val type: Int,
    private val arity: Int,
    private val completion: Continuation<Any?>?
) : suspend (CoroutineScope) -> CreatorAlbumHeadData? {
    override suspend fun invoke(scope: CoroutineScope): CreatorAlbumHeadData? =
        JsonUtil.jsonToObj(JsonUtil.toJson(ConfigManager.getConfigGroup("creation_config")), CreatorAlbumHeadData::class.java)
}
