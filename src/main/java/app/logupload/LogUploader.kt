/*
 * Wraps the Logan library to write encrypted local logs and to upload them one day at a time over
 * HTTP. init configures storage. uploadLog queues a batch for the last N days on a single
 * background thread, and uploadSingleDate re-sends one day on the caller's thread. Every requested
 * date is first added to a comma-joined pending set in PendingDatesCache. A date leaves that set
 * only after a 200 result, or in single-date mode when its log file is missing.
 * recoverPendingUploads walks the set again, so any date not confirmed is retried on a later pass.
 */
package app.logupload

import android.util.Log
import com.dianping.logan.Logan
import com.dianping.logan.LoganConfig
import com.callelor.moment.common.BaseApplication
import app.config2.AppFlavorConfig
import app.config2.getFlavor
import logging.Logger2
import storage.FileStorageHelper
import prefs.PendingDatesCache
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object LogUploader {
    private const val TAG = "LogWrapper"
    private var loganCachePath: String? = null
    private var loganStoragePath: String? = null
    
    // logan upload request callback
    private var uploadHeaderProvider: (() -> Map<String, String>)? = null
    
    // Pending dates cache to track which dates need to be uploaded
    private val pendingDatesCache = PendingDatesCache(KEY_PENDING_DATES, "")

    // Logan encryption key and IV
    private const val AES_KEY = "YOUR_AES_KEY_16B"
    private const val AES_IV = "YOUR_AES_IV_16BY"
    /**
     * buildUploadHeaders writes this value after the provider's headers, so it replaces any appId
     * the provider supplies.
     */
    private const val APP_ID = "1"                      // Application ID

    // Cache key for pending upload dates
    private const val KEY_PENDING_DATES = "logan_pending_upload_dates"

    /**
     * Lazy, so the thread is created only on the first batch upload. With a single thread, queued
     * batches run one at a time in submit order.
     */
    @get:JvmName("uploadExecutorValue")
    private val uploadExecutor: ExecutorService by lazy {
        getUploadExecutor()
    }

    private fun getUploadExecutor(): ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "LogUploadThread").apply {
            // Daemon so the thread never keeps the process alive, and minimum priority so uploads
            // yield to other work.
            isDaemon = true
            priority = Thread.MIN_PRIORITY
        }
    }

    /**
     * The cache path is the app's internal files directory, and log files go under storagePath.
     * Files are capped at 100L * 1024 * 1024 = 104,857,600 bytes and kept for 7 days.
     */
    fun init(context: BaseApplication, storagePath: String) {
        this.loganStoragePath = storagePath
        val dirPath = context.filesDir.absolutePath
        this.loganCachePath = dirPath

        val loganConfig = LoganConfig.Builder()
            .setCachePath(dirPath)
            .setPath(storagePath)
            .setEncryptKey16(AES_KEY.toByteArray(Charsets.UTF_8))
            .setEncryptIV16(AES_IV.toByteArray(Charsets.UTF_8))
            .setMaxFile(100L * 1024 * 1024)
            .setDay(7)
            .build()

        Logan.setDebug(false)
        Logan.init(loganConfig)
    }

    /**
     * Returns at once because the work goes onto the upload thread. With the defaults, it covers
     * today and the two days before, based on nowTime.
     */
    fun uploadLog(nowTime: Long = System.currentTimeMillis(), days: Int = 3) {
        getUploadExecutorInstance().execute {
            this.uploadLogInternal(days, nowTime)
        }
    }

    /**
     * Returns the same lazy executor, so any task submitted here waits behind queued uploads.
     */
    @JvmStatic
    fun getUploadExecutorInstance(): ExecutorService = uploadExecutor

    /**
     * Every Throwable is caught and logged, and nothing is rethrown. Dates added to the pending
     * set before a failure stay there for recoverPendingUploads.
     */
    internal fun uploadLogInternal(
        days: Int,
        nowTime: Long
    ) {
        try {
            // Build date list for last N days
            val dates = buildDateList(days, nowTime)
            Log.d(TAG, "Uploading logs for dates: ${dates.joinToString(", ")}")

            // Add dates to pending cache for retry
            addPendingDates(dates)

            // Get upload headers
            val uploadHeaderMap = buildUploadHeaders()
            Logger2.getLogWTF("header map : $uploadHeaderMap")

            // Flush pending logs
            Logan.f()
            // Waits 100 ms after the flush request before any upload is queued.
            Thread.sleep(100)

            // Leave any Content-Type header out of the custom headers
            val preserveProtocolNames = uploadHeaderMap.filterKeys { key ->
                !key.equals("Content-Type", ignoreCase = true)
            }
            // Copying into a LinkedHashMap keeps the order: provider headers first, then appId and
            // platform.
            val filteredHeaderMap = LinkedHashMap(preserveProtocolNames)

            // Upload logs for each date with filtered header map
            for (date in dates) {
                // Each date gets its own Logan.s call, listener and fileDate header, so every
                // result can be matched to a single date.
                val specificDates = arrayOf(date)
                val dateUploadListener = DateUploadListener(date, DateUploadListener.MODE_BATCH_UPLOAD)

                // build upload runnable
                val httpUploadResume = LogUploadRunnable().apply {
                    setUploadUrl(AppFlavorConfig.getFlavor().logUploadUrl)
                    setListener(dateUploadListener)
                    setHeaders(filteredHeaderMap)
                }
                httpUploadResume.headers["fileDate"] = date
                // post upload
                Logan.s(specificDates, httpUploadResume)
            }
        } catch (e: Throwable) {
            Log.e(TAG, "Failed to upload logs", e)
            e.printStackTrace()
        }
    }

    /**
     * Newest first, in yyyy-MM-dd format using the default locale and time zone. For day D with
     * recentDays 3, it returns [D, D-1, D-2], and Calendar.add rolls back across month and year
     * ends. If recentDays is 1 or less, repeat runs zero times, so only D is returned.
     */
    private fun buildDateList(recentDays: Int, timeMilliseconds: Long): ArrayList<String> {
        return ArrayList<String>().apply {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val calendar = Calendar.getInstance()

            calendar.setTimeInMillis(timeMilliseconds)
            add(dateFormat.format(calendar.time))
            repeat(recentDays - 1) {
                calendar.add(Calendar.DATE, -1)
                add(dateFormat.format(calendar.time))
            }
        }
    }

    /**
     * A missing provider, or one that throws an Exception, leaves only the two protocol headers.
     * In that case the upload still goes ahead.
     */
    private fun buildUploadHeaders(): LinkedHashMap<String, String> {
        val uploadHeaderMap = LinkedHashMap<String, String>()

        uploadHeaderProvider?.let {
            try {
                uploadHeaderMap.putAll(it.invoke())
            } catch (e: Exception) {
                Logger2.getLogWTF(e)
            }
        }

        // add logan protocol header
        uploadHeaderMap["appId"] = APP_ID
        uploadHeaderMap["platform"] = "1"

        return uploadHeaderMap
    }

    
    /**
     * Synchronized on the LogUploader object together with removePendingDate, so a batch adding
     * dates and a result callback removing one cannot overwrite each other's read-modify-write.
     * Because the dates go into a set, a date that is already pending is stored only once.
     */
    @Synchronized
    private fun addPendingDates(dates: List<String>) {
        val pendingDates = getPendingDates().toMutableSet()
        pendingDates.addAll(dates)
        pendingDatesCache.set(pendingDates.joinToString(","))
        Log.d(TAG, "Added pending dates: $dates, total pending: ${pendingDates.size}")
    }
    
    /**
     * This read is not synchronized. An empty stored string gives an empty set, and "a,b" gives
     * {a, b}.
     */
    fun getPendingDates(): Set<String> {
        val json = pendingDatesCache.get()
        return if (json.isNotEmpty()) {
            json.split(",").toSet()
        } else {
            emptySet()
        }
    }

    /**
     * Passing null, or no argument, clears the provider.
     */
    fun setUploadCallback(listener: (() -> Map<String, String>)? = null) {
        uploadHeaderProvider = listener
    }

    /**
     * Unlike uploadLog, this runs on the caller's thread. A string that SimpleDateFormat cannot
     * parse throws ParseException, which lands in the catch and leaves the date pending.
     */
    fun uploadSingleDate(date: String) {
        try {
            Log.d(TAG, "Uploading single date: $date")
            
            // Parse date to get timestamp
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val dateObj = dateFormat.parse(date)
            if (dateObj == null) {
                Log.e(TAG, "Failed to parse date: $date")
                removePendingDate(date)
                return
            }
            
            // Check if log file exists for this date
            val timestamp = dateObj.time
            // The log file name is the date's local midnight in epoch milliseconds, written as
            // decimal digits under the logan_v1 storage path. If no such file exists, the date is
            // dropped from the pending set, because there is nothing to send.
            val logFilePath = File(
                FileStorageHelper.getStoragePath("logan_v1", false),
                timestamp.toString()
            )
            if (!logFilePath.exists()) {
                Log.w(TAG, "Log file does not exist for date $date: ${logFilePath.absolutePath}")
                removePendingDate(date)
                return
            }
            Log.d(TAG, "Log file exists for date $date: ${logFilePath.absolutePath}")
            
            // Single date upload
            val dates = arrayOf(date)
            // Single mode routes the result to onSingleDateUploaded instead of onUploadResponse.
            val dateUploadListener = DateUploadListener(date, DateUploadListener.MODE_SINGLE_UPLOAD)
            
            // Get upload header map
            val uploadHeaderMap = buildUploadHeaders()
            
            // Flush data through Logan interface
            Logan.f()
            Thread.sleep(100)
            
            // Leave any Content-Type header out of the custom headers
            val preserveProtocolNames = uploadHeaderMap.filterKeys { key ->
                !key.equals("Content-Type", ignoreCase = true)
            }
            val filteredHeaderMap = LinkedHashMap(preserveProtocolNames)

            // Upload logs
            val httpUploadResume = LogUploadRunnable().apply {
                setUploadUrl(AppFlavorConfig.getFlavor().logUploadUrl)
                setListener(dateUploadListener)
                setHeaders(filteredHeaderMap)
            }
            httpUploadResume.headers["fileDate"] = date
            Logan.s(dates, httpUploadResume)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to upload single date: $date", e)
        }
    }
    
    /**
     * Rewrites the cache only when the date was actually present, so removing an absent date costs
     * one read and no write.
     */
    @Synchronized
    private fun removePendingDate(date: String) {
        val pendingDates = getPendingDates().toMutableSet()
        if (pendingDates.remove(date)) {
            pendingDatesCache.set(pendingDates.joinToString(","))
            Log.d(TAG, "Removed pending date: $date, remaining: ${pendingDates.size}")
        }
    }
    

    /**
     * Handles batch results. Only status 200 clears the date. Client errors, server errors, the -1
     * connection-failure code and any other status only log, so the date stays pending for the
     * next recovery pass. A null body is logged as an empty message.
     */
    private fun onUploadResponse(fileDate: String, statusCode: Int, body: ByteArray?) {
        // Convert ByteArray to String if not null
        val responseMessage: String = body?.toString(Charsets.UTF_8) ?: ""
        
        when (statusCode) {
            200 -> {
                Log.i(TAG, "Log upload successful for date: $fileDate")
                Log.d(TAG, "Server response: $responseMessage")
                
                // Remove from pending cache
                removePendingDate(fileDate)
            }
            in 400..499 -> {
                Log.e(TAG, "Client error for date $fileDate: $statusCode")
                Log.e(TAG, "Response: $responseMessage")
            }
            in 500..599 -> {
                Log.e(TAG, "Server error for date $fileDate: $statusCode")
                Log.e(TAG, "Response: $responseMessage")
            }
            -1 -> {
                // Connection error
                Log.e(TAG, "Connection failed for date $fileDate. Possible causes:")
                Log.e(TAG, "  - Network connectivity issue")
                Log.e(TAG, "  - SSL/TLS certificate problem")
                Log.e(TAG, "  - Server unreachable at: ${AppFlavorConfig.getFlavor().logUploadUrl}")
                Log.e(TAG, "  - Timeout occurred")
                if (responseMessage.isNotEmpty()) {
                    Log.e(TAG, "  - Error details: $responseMessage")
                }
            }
            else -> {
                Log.w(TAG, "Unexpected status code for date $fileDate: $statusCode")
                if (responseMessage.isNotEmpty()) {
                    Log.w(TAG, "Response: $responseMessage")
                }
            }
        }
    }
    
    /**
     * Retries the upload of each pending date that parses as a valid date.
     */
    fun recoverPendingUploads(pendingDates: Set<String>) {
        // Iterates the set passed in, so removals made during the loop change the cache but not
        // this set. The per-date try keeps one bad date from stopping the others.
        for (date in pendingDates) {
            try {
                // Validate date format
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val parsedDate = dateFormat.parse(date)
                
                if (parsedDate != null) {
                    uploadSingleDate(date)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to recover upload for date: $date", e)
            }
        }
    }

    /**
     * mode picks the result handler. Any value other than MODE_BATCH_UPLOAD or MODE_SINGLE_UPLOAD
     * makes the result be ignored.
     */
    class DateUploadListener(private val dateKey: String, private val mode: Int) : IPostResultListener {

        override fun onPostResult(statusCode: Int, body: ByteArray?) {
            onUploadResult(statusCode, body)
        }

        private fun onUploadResult(statusCode: Int, body: ByteArray?) {
            when (mode) {
                MODE_BATCH_UPLOAD -> onUploadResponse(dateKey, statusCode, body)
                MODE_SINGLE_UPLOAD -> onSingleDateUploaded(dateKey, statusCode, body)
            }
        }

        private fun onSingleDateUploaded(date: String, statusCode: Int, body: ByteArray?) {
            // Every non-200 status, including client errors, keeps the date pending.
            if (statusCode == 200) {
                Log.i(TAG, "Log upload successful for date: $date")
                removePendingDate(date)
            } else {
                Log.e(TAG, "Failed to upload for date: $date, status: $statusCode")
            }
        }

        companion object {
            const val MODE_BATCH_UPLOAD: Int = 7
            const val MODE_SINGLE_UPLOAD: Int = 8
        }
    }
}
