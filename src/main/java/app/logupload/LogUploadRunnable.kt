/*
 * Uploads a log file as one POST body to a configured URL and reports the HTTP status and body to
 * a callback. sendLog opens the file and hands its stream to uploadStream, which gets a connection
 * from openConnection, applies the stored headers, writes the bytes and reads the response.
 * uploadUrl, listener and headers should be set before sendLog runs; the two extension functions
 * set the first two.
 */
package app.logupload

import android.util.Log
import com.dianping.logan.SendLogCallback
import com.dianping.logan.SendLogRunnable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class LogUploadRunnable : SendLogRunnable() {
    companion object {
        private const val TAG = "SendLogDefaultRunnable"
    }

    /**
     * When this is null, openConnection throws, and uploadStream reports code -1 with no body.
     */
    var uploadUrl: String? = null
    var listener: SendLogCallback? = null
    /**
     * applyHeaders skips any Content-Type entry here, so the octet-stream type always wins.
     */
    val headers = mutableMapOf<String, String>()

    override fun sendLog(logFile: File) {
        // A failure to open the file is only logged here, and uploadStream is never called.
        runCatching {
            FileInputStream(logFile).use { fileInputStream ->
                uploadStream(fileInputStream)
            }
        }.onFailure { throwable ->
            when (throwable) {
                is FileNotFoundException -> Log.e(TAG, "File not found: ${throwable.message}")
                else -> Log.e(TAG, "Upload failed: ${throwable.message}")
            }
        }
        // Runs after every attempt, successful or not, before a copy is removed.
        finish()
        // Only files named like x.copy are deleted, whatever the result; other files stay.
        if (logFile.name.endsWith(".copy")) logFile.delete()
    }

    @Throws(IOException::class)
    fun openConnection(): HttpURLConnection {
        val url = uploadUrl ?: throw IllegalStateException("Upload URL not set")

        val connection = URL(url).openConnection() as HttpURLConnection
        if (connection is HttpsURLConnection) {
            SslConfigHelper.configureProductionSSL(connection, "service.example")
        }
        connection.apply {
            readTimeout = 30000
            connectTimeout = 30000
            doInput = true
            doOutput = true
            requestMethod = "POST"
        }
        return connection
    }

    fun uploadStream(target: FileInputStream) {
        val connection = runCatching { openConnection() }.getOrElse { error ->
            Log.e(TAG, "Failed to create connection: ${error.message}")
            listener?.onLogSendCompleted(-1, null)
            return
        }

        // These stay -1 and null if an exception comes before responseCode is read, so a failed
        // write reports -1.
        var code = -1
        var response: ByteArray? = null
        try {
            applyHeaders(connection)
            // The whole file is held in memory and written in one piece.
            val bytes = target.readBytes()
            connection.outputStream.use { out ->
                out.write(bytes)
                out.flush()
            }

            code = connection.responseCode

            // Only a 2xx status keeps the body; a 404, say, logs the error body and reports 404
            // with null.
            if (code in 200..299) {
                val body = connection.inputStream.use { it.readBytes() }
                Log.i(TAG, "Upload success, response: ${String(body)}")
                response = body
            } else {
                Log.e(TAG, "Upload failed, status: $code")
                connection.errorStream?.use { error ->
                    Log.e(TAG, "Error response: ${String(error.readBytes())}")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Request failed: ${e.message}")
        } finally {
            // Runs even after a failed write, so the connection is closed before listener hears
            // the result.
            connection.disconnect()
        }
        listener?.onLogSendCompleted(code, response)
    }

    /**
     * Replaces all headers and drops pairs with a null key or value: {"A" to "1", null to "2"}
     * leaves only A=1.
     */
    fun setHeaders(map: Map<String?, String?>) {
        headers.clear()
        map.forEach { (key, value) ->
            if (key != null && value != null) {
                headers[key] = value
            }
        }
    }

    fun applyHeaders(connection: HttpURLConnection) {
        // Set before the custom headers, which use addRequestProperty and so add to an existing
        // key rather than replace it.
        connection.setRequestProperty("Content-Type", "application/octet-stream")
        headers.forEach { (key, value) ->
            if (!key.equals("Content-Type", ignoreCase = true)) {
                connection.addRequestProperty(key, value)
            }
        }
    }
}

/** Sets [LogUploadRunnable.uploadUrl], under the name the log upload sets it by. */
fun LogUploadRunnable.setUploadUrl(url: String?) {
    uploadUrl = url
}

/** Sets [LogUploadRunnable.listener], under the name the log upload sets it by. */
fun LogUploadRunnable.setListener(listener: SendLogCallback?) {
    this.listener = listener
}
