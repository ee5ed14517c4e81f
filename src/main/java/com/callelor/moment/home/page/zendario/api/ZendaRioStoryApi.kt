/*
 * Declares the Retrofit endpoints for story projects and drafts: generating a project id, reading
 * and reverting draft input, saving reactions, characters and music, prechecking, risk checks and
 * publishing. Every call is a suspend function whose payload comes wrapped in BaseResponse. Calls
 * that return nothing useful use EmptyBean. Several GET calls take a project_id query, which is
 * the same key that GenProjectIdData reads from generateProjectId's response.
 */
package com.callelor.moment.home.page.zendario.api

import com.callelor.moment.common.bean.zendario.CreatorPreviewEnterRequest
import com.callelor.moment.common.bean.zendario.DraftRevertRequest
import com.callelor.moment.common.bean.zendario.FetchHistoryData
import com.callelor.moment.common.bean.zendario.JudgeRiskData
import com.callelor.moment.common.bean.zendario.JudgeRiskRequest
import com.callelor.moment.common.bean.zendario.PrecheckStoryData
import com.callelor.moment.common.bean.zendario.PrecheckStoryRequest
import com.callelor.moment.common.bean.zendario.StoryPublishRequest
import com.callelor.moment.common.bean.zendario.VisibleSettingRequest
import com.callelor.moment.common.bean.audio.MusicListData
import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.EmptyBean
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.page.zendario.api.model.GenProjectIdData
import com.callelor.moment.home.page.home.comment.data.AuthorInfo

import character.CharacterDetailData
import character.CharacterSaveRequest
import character.DraftMusicRequest
import character.FallbackStoryRequest
import character.StoryReactionRequest

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface ZendaRioStoryApi {
    
    companion object {

        /**
         * This comes from ZendaRioServiceHolder. DubbingApi and StoryCopyApi get their services
         * from other holders.
         */
        fun getService(): ZendaRioStoryApi = ZendaRioServiceHolder.getService()
    }

    @GET("users/story/drafts/input")
    suspend fun fetchDraftInput(@Query("project_id") projectId: String): BaseResponse<AuthorInfo>

    @PUT("story/visible")
    suspend fun updateStoryVisible(@Body request: VisibleSettingRequest): BaseResponse<EmptyBean>

    @POST("users/story/drafts/reactions")
    suspend fun saveDraftReactions(@Body request: StoryReactionRequest): BaseResponse<EmptyBean>

    /**
     * Sends no body or query. The new id arrives in GenProjectIdData.projectId, which is nullable,
     * so callers have to handle a null id.
     */
    @POST("project/id/generate")
    suspend fun generateProjectId(): BaseResponse<GenProjectIdData>

    /**
     * Visibility, draft revert and draft music updates use PUT, while most other writes in this
     * interface use POST.
     */
    @PUT("users/story/drafts/revert")
    suspend fun revertDraft(@Body request: DraftRevertRequest): BaseResponse<EmptyBean>

    @POST("story/precheck")
    suspend fun precheckStory(@Body request: PrecheckStoryRequest): BaseResponse<PrecheckStoryData>

    @POST("story/fallback")
    suspend fun fallbackStory(@Body request: FallbackStoryRequest): BaseResponse<EmptyBean>

    /**
     * page and pageSize default to 1 and 20, so a call with only projectId and characterDesc still
     * sends page=1 and page_size=20.
     */
    @GET("project/character/detail")
    suspend fun fetchCharacterDetail(
        @Query("project_id") projectId: String,
        @Query("character_desc") characterDesc: String,
        @Query("page") page: Int = 1,
        @Query("page_size") pageSize: Int = 20
    ): BaseResponse<CharacterDetailData>

    @POST("project/character/save")
    suspend fun saveCharacter(@Body request: CharacterSaveRequest): BaseResponse<EmptyBean>

    @DELETE("project/character/image")
    suspend fun deleteCharacterImage(
        @Query("character_desc") characterDesc: String,
        @Query("image_url") imageUrl: String
    ): BaseResponse<EmptyBean>

    @PUT("users/story/drafts/music")
    suspend fun updateDraftMusic(@Body request: DraftMusicRequest): BaseResponse<EmptyBean>

    /**
     * Unlike fetchCharacterDetail, page has no default and no page_size is sent, so callers must
     * pass the page number every time.
     */
    @GET("users/story/drafts/music/list")
    suspend fun fetchMusicList(
        @Query("project_id") projectId: String,
        @Query("story_id") storyId: String,
        @Query("page") page: Int
    ): BaseResponse<MusicListData>

    /**
     * Returns the published story as a BaseStory rather than EmptyBean.
     */
    @POST("story/publish")
    suspend fun publishStory(@Body request: StoryPublishRequest): BaseResponse<BaseStory>

    @POST("track/creator_preview_enter")
    suspend fun enterCreatorPreview(@Body request: CreatorPreviewEnterRequest): BaseResponse<EmptyBean>

    @POST("users/risks")
    suspend fun judgeRisk(@Body request: JudgeRiskRequest): BaseResponse<JudgeRiskData>

    /**
     * Pages by message id rather than by page number: lastMsgId and pageSize are sent together
     * with the project id.
     */
    @GET("project/messages")
    suspend fun fetchMessages(
        @Query("project_id") projectId: String,
        @Query("last_msg_id") lastMsgId: String,
        @Query("page_size") pageSize: Int
    ): BaseResponse<FetchHistoryData>
}
