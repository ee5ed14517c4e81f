package util.bytes

import android.net.Uri
import java.net.URLDecoder

object UriUtil {
    /** [value] URL-decoded as UTF-8, or null when it is malformed. */
    @JvmStatic
    fun uriDecode(value: String): String? = try {
        URLDecoder.decode(value, "UTF-8")
    } catch (e: IllegalArgumentException) {
        null
    }

    /** [url] with the query parameter [paramName]=[paramValue] appended (encoded). */
    @JvmStatic
    fun addUrlParam(url: String, paramName: String, paramValue: String): String =
        Uri.parse(url).buildUpon().appendQueryParameter(paramName, paramValue).build().toString()
}
