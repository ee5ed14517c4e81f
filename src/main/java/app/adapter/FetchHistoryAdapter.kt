package app.adapter

import com.callelor.moment.common.bean.zendario.FetchHistoryData
import com.callelor.moment.common.wss.inner.WSResponseParser
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads { "messages": [...], "has_more": bool }; each message becomes the response class of its
 * action, as on the socket.
 */
class FetchHistoryAdapter : JsonDeserializer<FetchHistoryData> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): FetchHistoryData {
        val obj = json.asJsonObject
        val messages = obj.get("messages")?.takeIf { it.isJsonArray }?.asJsonArray?.map { WSResponseParser.parse(it) }
        val hasMore = obj.get("has_more")?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
        return FetchHistoryData(messages, hasMore)
    }
}
