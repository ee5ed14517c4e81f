package app.bridge2

import com.callelor.moment.common.bean.topic.JumpInfo

/** One operation jump: where it comes from, its target, and the trace fields as a JSON object. */
data class OperateEvent(
    val source: String,
    val jumpInfo: JumpInfo,
    val eventTraceInfo: String,
)
