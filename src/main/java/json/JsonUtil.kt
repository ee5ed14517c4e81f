package json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Gson conversions shared by the app. Malformed JSON throws JsonSyntaxException to the caller;
 * null or empty input gives null.
 */
object JsonUtil {

    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String? = if (value == null) null else gson.toJson(value)

    @JvmStatic
    fun <T> jsonToObj(json: String?, clazz: Class<T>): T? = gson.fromJson(json, clazz)

    @JvmStatic
    fun <T> jsonToObj(json: String?, type: Type): T? = gson.fromJson<T>(json, type)

    @JvmStatic
    fun <T> jsonToList(json: String?, clazz: Class<T>): List<T>? =
        gson.fromJson<List<T>>(json, getType(List::class.java, clazz))

    /** The type [raw]<[args]>, e.g. Map<String, Long> for (Map, String, Long). */
    @JvmStatic
    fun getType(raw: Type, vararg args: Type): Type = TypeToken.getParameterized(raw, *args).type
}
