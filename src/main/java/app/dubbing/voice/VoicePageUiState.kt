package app.dubbing.voice

import com.callelor.moment.common.bean.dubbing.VoiceItem

/**
 * 音色页面的 UI 状态模型。
 * 使用 data class 和 val 实现不可变性。
 */
data class VoicePageUiState(
    val isLoadingPage: Boolean = true,          // 是否正在加载首页数据
    val isErrorPage: Boolean = false,           // 加载首页是否出错
    val isLoadingMore: Boolean = false,         // 是否正在加载更多数据（用于分页）
    val hasMoreData: Boolean = false,           // 是否还有更多数据可以加载
    val voiceItems: List<VoiceItem> = emptyList() // 显示的音色列表
)
