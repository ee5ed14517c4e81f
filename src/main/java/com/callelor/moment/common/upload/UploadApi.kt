/*
 * Declares the Retrofit endpoints for multipart binary upload, an STS credential request for a
 * path, an STS token fetch and device fingerprint submission. All but getStsToken are suspend
 * functions; getStsToken returns a Call that the caller must execute or enqueue itself.
 */
package com.callelor.moment.common.upload

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.setting.DeviceFingerprintRequest
import com.callelor.moment.common.upload.data.DeviceTokenResponse
import upload.model.OSSTokenResponse as OssTokenResponse
import upload.model.PathUploadRequest
import upload.model.UploadResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * In uploadImage, Retrofit leaves the nullable parts out of the multipart body when they are null,
 * so only file and scene are always sent.
 */
interface UploadApi {
    /**
     * 通过二进制数据上传图片
     */
    @Multipart
    @POST("oss/upload")
    suspend fun uploadImage(
        @Part file: MultipartBody.Part,
        @Part("scene") scene: RequestBody,
        @Part("local_project_id") localProjectId: RequestBody?,
        @Part("project_id") projectId: RequestBody?,
        @Part("exif_data") exifData: RequestBody?,
    ): BaseResponse<UploadResponse>

    /**
     * 获取 OSS STS 直传凭证
     */
    @POST("oss/sts/upload")
    suspend fun getOssStsToken(
        @Body request: PathUploadRequest,
    ): BaseResponse<UploadResponse>

    /**
     * 获取STS令牌直接上传图片
     */
    @GET("cloud/sts_token")
    fun getStsToken(): Call<BaseResponse<OssTokenResponse>>

    @POST("device_fingerprint")
    suspend fun submitDeviceFingerprint(
        @Body request: DeviceFingerprintRequest,
    ): BaseResponse<DeviceTokenResponse>

    companion object
}
