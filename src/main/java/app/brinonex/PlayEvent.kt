/*
 * Two play requests, start and resume, each naming a target story id and defaulting its timestamp
 * to the creation time in milliseconds.
 */
package app.brinonex

sealed class PlayEvent {
    data class StartPlay(
        val targetStoryId: String,  // 用来标记唯一
        val playSource: String, //用来上报的 page name
        val referGroupId: String? = null, // 上报的 feed group id
        val referReqId: String? = null,
        val reportCallBack: ((String) -> Map<String, String>)? = null,
        val timestamp: Long = System.currentTimeMillis()
    ) : PlayEvent()

    /**
     * Carries only the story id and timestamp, none of StartPlay's report fields.
     */
    data class ResumePlay(
        val targetStoryId: String, // 用来标记唯一
        val timestamp: Long = System.currentTimeMillis()
    ) : PlayEvent()
}
