package app.logupload

import com.dianping.logan.SendLogCallback

/** Logan's send callback under the name the per-date upload listener (LogUploader.DateUploadListener) implements it by. */
interface IPostResultListener : SendLogCallback {
    fun onPostResult(statusCode: Int, body: ByteArray?)

    override fun onLogSendCompleted(statusCode: Int, body: ByteArray?) = onPostResult(statusCode, body)
}
