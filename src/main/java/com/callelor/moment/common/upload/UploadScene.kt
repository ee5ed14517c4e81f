package com.callelor.moment.common.upload

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object UploadScene {
    /**
     * 1=base
     */
    const val BASE_SCENE = 1

    /**
     * 2=refer
     */
    const val REFER_SCENE = 2

    /**
     * 3=avatar
     */
    const val AVATAR_SCENE = 3

    /**
     * 4=feedback
     */
    const val FEEDBACK = 4

    /**
     * 9=custom_style
     */
    const val CUSTOM_STYLE = 9

    /**
     * Sends the scene as a text/plain multipart value, e.g. AVATAR_SCENE becomes "3".
     */
    fun toRequestBody(scene: Int): RequestBody =
        scene.toString().toRequestBody("text/plain".toMediaTypeOrNull())

    /** [toRequestBody] under the name the file upload (FileUploadLambda) calls it by. */
    fun getRequestBody(scene: Int): RequestBody = toRequestBody(scene)
}
