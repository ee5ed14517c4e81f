/*
 * Retrofit interface whose suspend functions post question-sheet requests and return their
 * payloads wrapped in BaseResponse.
 */
package com.callelor.moment.home.page.zendario.api

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.home.page.zendario.api.model.NextQuestionRequest
import com.callelor.moment.home.page.zendario.api.model.NextQuestionResponse
import com.callelor.moment.home.page.zendario.api.model.RefreshQuestionsRequest
import com.callelor.moment.home.page.zendario.api.model.RefreshQuestionsResponse
import com.callelor.moment.home.page.zendario.api.model.SubmitQuestionsRequest
import com.callelor.moment.home.page.zendario.api.model.SubmitQuestionsResponse

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * These three POST calls cover the copy question flow. The service comes from
 * ZendaRioPushServiceHolder.
 */
interface StoryCopyApi {
    
    companion object {
        fun getService(): StoryCopyApi = ZendaRioPushServiceHolder.getService()
    }

    /**
     * Posts the sheet id, an index and a list of QuestionSubmitItem. The NextQuestionResponse that
     * comes back carries hasNext and can be turned into QuestionInfo through toQuestionInfo.
     */
    @POST("story/copy/next_question")
    suspend fun nextQuestion(
        @Body request: NextQuestionRequest
    ): BaseResponse<NextQuestionResponse>

    @POST("story/copy/question_refresh")
    suspend fun refreshQuestions(
        @Body request: RefreshQuestionsRequest
    ): BaseResponse<RefreshQuestionsResponse>

    @POST("story/copy/question_submit")
    suspend fun submitQuestions(
        @Body request: SubmitQuestionsRequest
    ): BaseResponse<SubmitQuestionsResponse>
}
