package zendario.state

/**
 * 图片/模式交互状态（撤销重做、反馈）
 */
data class ImageActionState(
    /** 当前消息的操作状态 */
    val pendingAction: MessageAction = MessageAction.NONE,
    /** 是否可撤销 */
    val canUndo: Boolean = false,
    /** 是否可重做 */
    val canRedo: Boolean = false,
    /** 当前反馈选择状态 */
    val feedbackState: FeedbackRating = FeedbackRating.NONE,
    /** 反馈是否已确认 */
    val feedbackAcked: Boolean = false,
    /** 进行中操作的请求 ID */
    val actionRequestId: String = "",
)
