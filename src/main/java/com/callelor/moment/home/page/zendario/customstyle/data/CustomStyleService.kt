/*
 * Declares the Retrofit suspend endpoints for custom styles, each returning a BaseResponse: create
 * posts project IDs and reference image URLs and gets back a style ID with remaining and expected
 * image counts, complete posts that style ID with a display name and returns the style detail, and
 * detail, delete and rename act on an existing style. The rename request type is imported under
 * the alias VelroNixViewModel, and the renameStyle extension only forwards to renameCustomStyle.
 */
package com.callelor.moment.home.page.zendario.customstyle.data

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.EmptyBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import com.callelor.moment.home.page.zendario.customstyle.data.RenameCustomStyleRequest as VelroNixViewModel

/**
 * 自定义风格服务接口
 */
interface CustomStyleService {

    /** 创建自定义风格 */
    @POST("style/custom/create")
    suspend fun createCustomStyle(
        @Body request: CreateCustomStyleRequest
    ): BaseResponse<CreateCustomStyleData>

    /** 完成自定义风格创建 */
    @POST("style/custom/complete")
    suspend fun completeCustomStyle(@Body request: CompleteCustomStyleRequest): BaseResponse<CustomStyleDetailData>

    /** 查询风格详情 */
    @GET("style/detail")
    suspend fun getStyleDetail(
        @Query("style_id") styleId: String
    ): BaseResponse<CustomStyleDetailData>

    /** 删除自定义风格 */
    @POST("style/custom/delete")
    suspend fun deleteCustomStyle(@Body request: DeleteCustomStyleRequest): BaseResponse<EmptyBean>

    /** 重命名自定义风格 */
    @POST("style/custom/rename")
    suspend fun renameCustomStyle(@Body request: VelroNixViewModel): BaseResponse<EmptyBean>

    /**
     * The companion has no members; it lets extensions be declared on
     * CustomStyleService.Companion.
     */
    companion object
}

/** [CustomStyleService.renameCustomStyle] under the name the style rename (VariantSuspendLambda) calls it by. */
suspend fun CustomStyleService.renameStyle(request: VelroNixViewModel): BaseResponse<EmptyBean> =
    renameCustomStyle(request)
