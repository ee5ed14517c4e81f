package com.callelor.moment.home.page.attribution.api

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.feed.StoryBatchData
import com.callelor.moment.common.bean.feed.StoryBatchRequest
import com.callelor.moment.common.bean.user.BaseStory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Stories opened from outside the feed: links, pushes, install attribution.
 */
interface AttributionApi {

    @GET("story/detail")
    suspend fun getStoryDetail(
        @Query("story_id") storyId: String?,
        @Query("question_sheet_id") questionSheetId: String? = null,
    ): BaseResponse<BaseStory>

    @POST("story/batch")
    suspend fun fetchBatch(@Body request: StoryBatchRequest): BaseResponse<StoryBatchData>

    companion object
}

fun AttributionApi.Companion.getService(): AttributionApi = AttributionApiHolder.getService()

/** [AttributionApi.getStoryDetail] under the name the install attribution calls it by. */
suspend fun AttributionApi.getStoryDetails(storyId: String?): BaseResponse<BaseStory> = getStoryDetail(storyId)
