package com.callelor.moment.thirdparty.share.api

import com.callelor.moment.common.bean.base.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Share reporting and the WeChat share signature.
 */
interface ThirdPartyShareApi {

    /** Reports a completed share of a story; returns its new share count. */
    @POST("story/share")
    suspend fun shareStory(@Body request: StoryShareRequest): BaseResponse<StoryShareData>

    /** Signature for a WeChat share card. */
    @POST("wechat/share")
    suspend fun wechatShare(@Body request: WechatShareRequest): BaseResponse<WechatShareResult>
}
