/*
 * Declares the Retrofit suspend calls for meme templates: a template list filtered by creation
 * source, one template's detail by id, and a copy call that returns TemplateData for a story or a
 * question sheet. page, pageSize, storyId and questionSheetId default to null, and Retrofit leaves
 * a null query value out of the URL.
 */
package com.callelor.moment.home.page.meme.api

import com.callelor.moment.common.bean.base.BaseResponse
import template.MemeTemplate
import template.TemplateData
import template.TemplatePage
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 模板模块网络接口
 */
interface MemeTemplateApi {

    /**
     * 获取模板列表
     * 支持分页加载
     */
    @GET("story/templates")
    suspend fun getTemplates(
        @Query("creation_source") creationSource: String,
        @Query("page") page: Int? = null,
        @Query("page_size") pageSize: Int? = null,
    ): BaseResponse<TemplatePage>

    /**
     * 获取模板详情
     */
    @GET("story/templates/detail")
    suspend fun fetchMemeTemplateDetail(
        @Query("template_id") templateId: String,
    ): BaseResponse<MemeTemplate>

    /**
     * 复制 Story
     */
    @GET("story/copy")
    suspend fun fetchMakeSameStoryInfo(
        @Query("story_id") storyId: String? = null,
        @Query("question_sheet_id") questionSheetId: String? = null,
    ): BaseResponse<TemplateData>

    /**
     * Empty; it gives MemeTemplateApi.Companion as a receiver that extension members can be
     * declared on.
     */
    companion object
}
