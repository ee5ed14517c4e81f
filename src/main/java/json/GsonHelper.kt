package json

/** Gson serialisation; null gives null. */
object GsonHelper {
    fun toJson(value: Any?): String? = JsonUtil.toJson(value)
}
