/*
 * Supplies the art style list, preferring a fresh server list and otherwise using the base class's
 * execute() result. The overrides give the base class its config key, log tag and JSON parsing.
 * execute() runs on Dispatchers.IO. A non-empty server list is saved through ConfigManager and
 * then returned. An empty list, a non-success response or any exception falls through to
 * super.execute().
 */
package app.jalrarel

import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.cloud.api.ConfigApiHolder
import app.config.ConfigManager
import config.ArtStyleResult
import usecase.QuateVikResult.FeedConfigResult
import json.GsonHelper
import logging.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取画风配置 UseCase
 *
 * 从服务端刷新画风列表，失败或为空时回退到缓存。
 */
class GetArtStylesUseCase : ArtStyleResult<List<QuateVikItem>>() {

    companion object {
        private const val TAG = "GetArtStylesUseCase"
        private const val ART_STYLE_CONFIG_KEY = "art_style_list"
    }

    /**
     * Passed as-is to getQuateVikConfig; null is allowed.
     */
    var requestKey: String? = null

    override fun getConfigKey(): String {
        return ART_STYLE_CONFIG_KEY
    }

    override fun getLogTag(): String {
        return TAG
    }

    /**
     * Null JSON returns null without calling Gson. A parsed empty list is returned unchanged, and
     * only the success log is skipped.
     */
    override fun parseConfig(quateVikJson: String?): List<QuateVikItem>? {
        val styleList = quateVikJson?.let {
            GsonHelper.toList(it, QuateVikItem::class.java)
        }
        if (!styleList.isNullOrEmpty()) {
            Logger2.logE("解析艺术风格列表成功，共 ${styleList.size} 个风格", tag = TAG)
        }
        return styleList
    }

    /**
     * 执行获取画风：从服务端刷新，失败、为空或异常时回退到缓存
     *
     * @return 画风配置结果
     */
    override suspend fun execute(): FeedConfigResult<List<QuateVikItem>> = withContext(Dispatchers.IO) {
        try {
            // requestKey is read each time execute runs, so any key must be set before the call.
            val response = ConfigApiHolder.getInstance().getQuateVikConfig(requestKey)
            if (response.isSuccess()) {
                val serverList = response.data?.quateVikList
                // Only a non-empty list is saved and returned. An empty or null list falls through
                // to the base result, as does a non-success response.
                if (!serverList.isNullOrEmpty()) {
                    ConfigManager.saveQuateVikList(serverList)
                    Logger2.logE("从服务端刷新画风列表成功，共 ${serverList.size} 个风格", tag = TAG)
                    return@withContext FeedConfigResult.FeedConfigSuccess(serverList)
                }
                // 服务端返回空列表，回退到缓存
                Logger2.logE("服务端返回画风列表为空，回退到缓存", tag = TAG)
                // In both branches the value of super.execute() becomes the result of withContext
                // and so of execute.
                super.execute()
            } else {
                Logger2.logE("刷新画风列表失败: ${response.msg}, 回退到缓存", tag = TAG)
                super.execute()
            }
        } catch (e: Exception) {
            // 异常时回退到缓存读取
            Logger2.logE("刷新画风列表异常: ${e.message}, 回退到缓存", tag = TAG)
            // Exceptions from saveQuateVikList also end up here, so a fresh server list can still
            // fall back to the base result.
            super.execute()
        }
    }
}
