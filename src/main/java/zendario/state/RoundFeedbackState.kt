package zendario.state

/**
 * Round级别的审核状态
 */
data class RoundFeedbackState(
    val roundId: String,          // 轮次 ID
    val anchorId: String? = null, // Round 的锚点消息 ID
    
    // 撤销/编辑相关
    val isEdited: Boolean,        // 是否已编辑
    val undoPending: Boolean = false, // 是否有待处理的撤销
    
    // 点赞相关
    val likeState: ReactionType = ReactionType.NONE,
    
    // 重新生成相关（用于显示选项）
    val showRegenerateOptions: Boolean = false,
    
    // 反馈确认相关
    val feedbackAcked: Boolean = false  // 反馈是否已确认
    
)
