package json

/**
 * The same Gson conversions as [JsonUtil], under the names some callers use.
 */
object GsonHelper {

    @JvmStatic
    fun toJson(value: Any?): String? = JsonUtil.toJson(value)

    @JvmStatic
    fun <T> toObj(json: String?, clazz: Class<T>): T? = JsonUtil.jsonToObj(json, clazz)

    @JvmStatic
    fun <T> toList(json: String?, clazz: Class<T>): List<T>? = JsonUtil.jsonToList(json, clazz)
}
