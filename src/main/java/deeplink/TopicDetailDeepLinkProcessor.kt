/*
 * Handles "topic_detail" deep links by reading a type and an id, fetching the topic detail through
 * the use case, and dispatching navigation to the topic detail on success. A missing id and a
 * failed fetch are only logged, with no toast or navigation. sync returns true on every path.
 */
package deeplink

import app.bridge.TopicInitParam
import app.deeplink.model.DeepLinkData
import logging.AppLogger
import navigation.DeepLinkContext
import navigation.NavigationEvent
import org.koin.core.Koin
import topic.stories.GetTopicDetailUseCase
import topic.stories.TopicDetailResult

class TopicDetailDeepLinkProcessor : SyncSource {
    
    companion object {
        private const val TAG = "TopicDetailDeepLinkProcessor"

        @JvmStatic
        fun provideUseCase() = GetTopicDetailUseCase()
    }
    
    override fun getSubscriptions(): Set<String> = setOf("topic_detail")
    
    /**
     * Created lazily on first use and then reused. It is separate from any instance built by
     * provideUseCase.
     */
    private val topicDetailUseCase: GetTopicDetailUseCase by lazy {
        GetTopicDetailUseCase()
    }
    
    override suspend fun sync(data: DeepLinkData, context: DeepLinkContext?): Boolean {
        val uri = data.uri
        // A missing type defaults to "topic" and is passed both to the fetch and to
        // TopicInitParam.
        val agreeType = uri.getQueryParameter("type") ?: "topic"
        // Falls back to topic_id only when id is null. So ?topic_id=5 gives "5", but an id that is
        // present and empty is kept and then rejected by the blank check below.
        val id = uri.getQueryParameter("id") ?: uri.getQueryParameter("topic_id")
        
        if (id.isNullOrBlank()) {
            AppLogger.warn(TAG, "topic_detail deep link missing id")
            return true
        }
        
        val origin = uri.getQueryParameter("source")
        val originValue = origin ?: ""
        
        AppLogger.info(TAG, "Processing topic_detail deep link, type=$agreeType, id=$id, source=$originValue")
        
        // This call sits outside any try block, so exceptions from the use case or the dispatch
        // propagate to the caller.
        val result = topicDetailUseCase.getTopicDetail(agreeType, id)
        
        when (result) {
            is TopicDetailResult.TopicDetailSuccess -> {
                val topicDetailItem = result.topic
                
                val initParam = TopicInitParam(
                    originValue,
                    topicDetailItem,
                    agreeType
                )
                
                val dispatcher = DispatcherResolver.getDispatcher(this)
                dispatcher.dispatch(
                    NavigationEvent.NavigateToTopicDetail(
                        initParam
                    )
                )
            }
            is TopicDetailResult.TopicDetailFailure -> {
                // A failure only logs its message; the user sees nothing and no navigation
                // happens.
                AppLogger.warn(TAG, "Failed to get aggregation detail: ${result.message}")
            }
        }
        return true
    }

    override fun getKoin(): Koin = KoinHolder.getKoin(this)
}
