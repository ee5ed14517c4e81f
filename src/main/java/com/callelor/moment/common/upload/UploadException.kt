/*
 * Upload error carrying a numeric code, whose message is the given text.
 */
package com.callelor.moment.common.upload

/**
 * 上传异常
 */
class UploadException(val code: Int, val errorMessage: String) : Exception(errorMessage) {
    override val message: String
        get() = errorMessage
}
