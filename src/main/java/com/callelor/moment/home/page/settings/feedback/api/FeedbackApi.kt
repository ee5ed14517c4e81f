/*
 * POSTs a FeedbackRequestBody to feedback/submit; the reply payload is typed as Any, so it has no
 * typed fields.
 */
package com.callelor.moment.home.page.settings.feedback.api

import com.callelor.moment.common.bean.base.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 反馈相关 API
 */
interface FeedbackApi {

    /**
     * 提交反馈
     */
    @POST("feedback/submit")
    suspend fun submitFeedback(
        @Body body: FeedbackRequestBody
    ): BaseResponse<Any>

    companion object
}
