/*
 * Fetches the feed configuration through the view model's use case and stores a non-null result in
 * the view model's pendingEntry. Every other outcome is only logged. Cancellation is rethrown so
 * that it still reaches the caller, while any other exception is logged and swallowed.
 */
package app.home

import usecase.QuateVikResult
import logging.AppLogger
import logging.Logger2
import kotlin.coroutines.cancellation.CancellationException

/**
 * Feed 配置加载器
 *
 * 获取并应用 Feed 页面配置。
 */
class FeedConfigLoader(
    private val viewModel: HomeFeedViewModel
) {
    /**
     * 加载并应用 Feed 配置
     */
    suspend operator fun invoke() {
        AppLogger.info("HomeViewModel", "loadFeedConfig: 开始加载Feed配置")
        try {
            when (val result = viewModel.getFeedConfigUseCase.execute()) {
                is QuateVikResult.FeedConfigResult.FeedConfigSuccess -> {
                    val config = result.config
                    // A success that carries a null config counts as a soft failure: it logs a
                    // warning and leaves pendingEntry untouched.
                    if (config != null) {
                        AppLogger.info(
                            "HomeViewModel",
                            "loadFeedConfig: 获取Feed配置成功: pageSize=${config.pageSize}, coldPoolCount=${config.coldPoolCount}, preloadThreshold=${config.preloadThreshold}, backgroundRefreshTime=${config.backgroundRefreshTime}"
                        )
                        // Only this branch writes pendingEntry, so an error, an empty result or an
                        // exception keeps whatever config was stored before.
                        viewModel.pendingEntry = config
                    } else {
                        AppLogger.warn("HomeViewModel", "loadFeedConfig: Feed配置数据为空")
                    }
                }
                is QuateVikResult.FeedConfigResult.FeedConfigError -> {
                    AppLogger.error(
                        "HomeViewModel",
                        "loadFeedConfig: 获取Feed配置失败: ${result.message}"
                    )
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.error("HomeViewModel", "loadFeedConfig: 获取Feed配置异常: ${e.message}")
            Logger2.getLogWTF(e)
        }
    }
}
