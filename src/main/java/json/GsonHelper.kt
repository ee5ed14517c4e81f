package json

/** Gson serialisation; null gives null. */
object GsonHelper {
    fun toJson(value: Any?): String? = JsonUtil.toJson(value)

    /** The JSON array [json] as a list of [clazz]; JSON null gives null. */
    fun <T> toList(json: String, clazz: Class<T>): List<T>? = JsonUtil.jsonToList(json, clazz)

    /** The JSON object [json] as a [clazz]; JSON null gives null. */
    fun <T> toObj(json: String, clazz: Class<T>): T? = JsonUtil.jsonToObj(json, clazz)
}
