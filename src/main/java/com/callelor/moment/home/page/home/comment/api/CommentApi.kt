package com.callelor.moment.home.page.home.comment.api

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.EmptyBean

import comment.CommentListData
import comment.model.Comment
import comment.CommentPublishRequest
import comment.CommentResponseData
import comment.CommentLikeRequest as LikeCommentRequest
import comment.LikeResultData
import comment.ReportCommentRequest
import comment.UserInputVisibleRequest

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface CommentApi {
    companion object {
        /**
         * Lazily built once; later accesses reuse the same Retrofit proxy.
         */
        val instance: CommentApi by lazy {
            CommentApiProvider.getInstance()
        }

        /** The comment a publish answer carries, as the submitter reads it. */
        fun toComment(comment: Comment?): Comment? = comment
    }

    /**
     * Retrofit leaves out null query values, so by default only story_id, cursor=0 and limit=10
     * are sent.
     */
    @GET("story/comment/list")
    suspend fun getCommentList(
        @Query("story_id")
        storyId: String,
        @Query("root_id")
        rootId: String? = null,
        @Query("cursor")
        cursor: Int = 0,
        @Query("limit")
        limit: Int = 10,
        @Query("target_comment_id")
        targetCommentId: String? = null
    ): BaseResponse<CommentListData>

    /** [getCommentList] under the name the comment pages and the replies call it by. */
    suspend fun getComments(
        storyId: String,
        rootId: String? = null,
        cursor: Int = 0,
        limit: Int = 10,
        targetCommentId: String? = null
    ): BaseResponse<CommentListData> = getCommentList(storyId, rootId, cursor, limit, targetCommentId)

    @POST("story/comment")
    suspend fun createComment(
        @Body
        commentPublishRequest: CommentPublishRequest
    ): BaseResponse<CommentResponseData>

    /** [createComment] under the name the comment submitter and the reply sender call it by. */
    suspend fun appCommentCommentPublish(commentPublishRequest: CommentPublishRequest): BaseResponse<CommentResponseData> =
        createComment(commentPublishRequest)

    /**
     * With the default null, comment_id is dropped from the URL and the request carries no comment
     * id.
     */
    @DELETE("story/comment")
    suspend fun deleteComment(
        @Query("comment_id")
        commentId: String? = null
    ): BaseResponse<EmptyBean>

    @POST("story/user_input_visible")
    suspend fun setUserInputVisible(
        @Body
        request: UserInputVisibleRequest
    ): BaseResponse<EmptyBean>

    @PUT("story/comment/like")
    suspend fun likeComment(
        @Body
        request: LikeCommentRequest
    ): BaseResponse<LikeResultData>

    /** [likeComment] under the name the like request job calls it by. */
    suspend fun commentLikeApi(request: LikeCommentRequest): BaseResponse<LikeResultData> =
        likeComment(request)

    @POST("story/comment/report")
    suspend fun reportComment(
        @Body
        request: ReportCommentRequest
    ): BaseResponse<EmptyBean>
}

/** The comment list of [response]; an empty list when the response has no data. */
fun CommentApi.parseCommentList(response: BaseResponse<CommentListData>): CommentListData =
    response.data ?: CommentListData()

/** The comment page of [response], as [parseCommentList] reads it. */
fun CommentApi.parseComments(response: BaseResponse<CommentListData>): CommentListData =
    parseCommentList(response)

/** The shared [CommentApi.instance], under the form the story deep link builds it by. */
fun CommentApi(): CommentApi = CommentApi.instance

/** [CommentApi.getComments] of the page that holds [commentId], under the name the story deep link calls it by. */
suspend fun CommentApi.getFloatCommentList(storyId: String, commentId: String, limit: Int): BaseResponse<CommentListData> =
    getComments(storyId, targetCommentId = commentId, limit = limit)
