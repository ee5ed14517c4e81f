/*
 * Declares a suspend Retrofit call that POSTs a ProjectReportRequest as the body to
 * project_report, relative to the configured base URL. The reply is a BaseResponse wrapping an
 * optional EmptyBean.
 */
package com.callelor.moment.home.page.feedback

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.EmptyBean
import com.callelor.moment.common.bean.feedback.ProjectReportRequest
import com.callelor.moment.common.network.NetworkConfig
import retrofit2.http.Body
import retrofit2.http.POST

interface FeedbackApi : NetworkConfig {
    @POST("project_report")
    suspend fun submitProjectReport(@Body request: ProjectReportRequest): BaseResponse<EmptyBean?>

    companion object
}
