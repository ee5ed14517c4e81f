/*
 * Starts an operation jump from the topic detail page: to the banner route when mode is 0, and to
 * the bottom button route for any other mode.
 */
package app.topic2

class TopicJumpLambda(
    private val mode: Int,
    private val viewModel: TopicDetailViewModel
    ) {

    suspend fun invoke() {

        // 分岔到banner跳转或者底部按钮跳转
        if (mode == 0) { // banner跳转
            // Nothing happens when the topic item, its banner or the route is null.
            viewModel.uiStateFlow.value.topicItem?.banner?.route ?. let { route ->
                viewModel.processOperateJumpUseCase.handleOperationJump("topic_detail", route)
            }
        } else {  // 底部按钮
            // On the inspiration page, the entry type (empty if initParam is null) replaces the
            // topic_detail source, and via_aggregation=1 is passed as an extra; otherwise the
            // extras are null.
            viewModel.uiStateFlow.value.topicItem?.buttonRoute?.let { route ->
                viewModel.processOperateJumpUseCase.handleOperationJump(if (viewModel.isInspirationPage()) viewModel.initParam?.entryType.orEmpty() else "topic_detail", route, if (viewModel.isInspirationPage()) mapOf("via_aggregation" to "1") else null)
            }
        }
    }
}
