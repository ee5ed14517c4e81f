package app.logupload

/** One upload batch on the upload thread: the logs of the last [days] days up to [nowTime]. */
class UploadTask(private val nowTime: Long, private val days: Int) : Runnable {
    override fun run() {
        LogUploader.uploadLogInternal(days, nowTime)
    }
}
