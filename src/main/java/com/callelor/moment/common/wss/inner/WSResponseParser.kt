package com.callelor.moment.common.wss.inner

import com.callelor.moment.common.bean.wss.AvgMessageResponseData
import com.callelor.moment.common.bean.wss.CancelQueueSuccessResponse
import com.callelor.moment.common.bean.wss.ConcurrentCreationLimitResponse
import com.callelor.moment.common.bean.wss.CustomStyleProgressResponse
import com.callelor.moment.common.bean.wss.CustomStyleResultResponse
import com.callelor.moment.common.bean.wss.DailyImageLimitResponse
import com.callelor.moment.common.bean.wss.DubbingResponse
import com.callelor.moment.common.bean.wss.EditSuggestionResponse
import com.callelor.moment.common.bean.wss.GenProjectIdResponse
import com.callelor.moment.common.bean.wss.InsufficientBalanceData
import com.callelor.moment.common.bean.wss.LoginOutResponse
import com.callelor.moment.common.bean.wss.MessageResponse
import com.callelor.moment.common.bean.wss.NodeMessageResponseData
import com.callelor.moment.common.bean.wss.PlainTextData
import com.callelor.moment.common.bean.wss.QuateVikGenCompleteResponse
import com.callelor.moment.common.bean.wss.QuateVikGenErrorResponse
import com.callelor.moment.common.bean.wss.QuateVikImageUpdateResponse
import com.callelor.moment.common.bean.wss.QuateVikNameGeneratedResponse
import com.callelor.moment.common.bean.wss.QuateVikSafetyBlockedResponse
import com.callelor.moment.common.bean.wss.QueueInfo
import com.callelor.moment.common.bean.wss.ReferImageResponse
import com.callelor.moment.common.bean.wss.RoundEditUndoFinishedResponse
import com.callelor.moment.common.bean.wss.RoundEndData
import com.callelor.moment.common.bean.wss.SingleImageOperateFinishedResponse
import com.callelor.moment.common.bean.wss.TextMessageResponseData
import com.callelor.moment.common.bean.wss.ToastData
import com.callelor.moment.common.bean.wss.base.WSResponse
import com.callelor.moment.common.bean.wss.code.MessageAction
import com.callelor.moment.common.bean.wss.zenrobex.QuestionApplyResponse
import com.callelor.moment.common.bean.wss.zenrobex.QuestionChatResponse
import com.callelor.moment.common.bean.wss.zenrobex.QuestionCompleteResponse
import com.callelor.moment.common.bean.wss.zenrobex.QuestionNewSlotResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Turns a socket message (or a message of the project history) into the response class of its
 * action. Replies that echo a client action (the ACK of a request) are [MessageResponse]s; server
 * pushes without a class of their own keep their payload as a [JsonElement], or as its data class
 * where one exists.
 */
object WSResponseParser {

    private val gson = Gson()

    private fun dataOf(dataClass: Type): Type =
        TypeToken.getParameterized(WSResponse::class.java, dataClass).type

    @Suppress("DEPRECATION")
    fun typeOf(action: Int): Type = when (action) {
        MessageAction.MSG_ACTION_GEN_PROJECT_ID -> GenProjectIdResponse::class.java
        MessageAction.MSG_ACTION_EDIT_SUGGESTION -> EditSuggestionResponse::class.java
        MessageAction.MSG_ACTION_FETCH_PROJECT_MSG, MessageAction.MSG_ACTION_PROJECT_IN_BACKGROUND,
        in MessageAction.MSG_ACTION_FORM_PARSE..MessageAction.MSG_ACTION_QUESTION_SESSION_SUBMIT,
        in MessageAction.MSG_ACTION_ART_STYLE_RETRY..MessageAction.MSG_ACTION_ART_STYLE_CANCEL ->
            MessageResponse::class.java
        MessageAction.MSG_ACTION_TEXT -> dataOf(TextMessageResponseData::class.java)
        MessageAction.MSG_ACTION_ELEMENTS_ANALYZER, MessageAction.MSG_ACTION_STORY_WRITER,
        MessageAction.MSG_ACTION_CHARACTER_CREATOR, MessageAction.MSG_ACTION_SCENE_COMPOSER ->
            dataOf(NodeMessageResponseData::class.java)
        MessageAction.MSG_ACTION_AVG_MESSAGE -> dataOf(AvgMessageResponseData::class.java)
        MessageAction.MSG_ACTION_SYSTEM_TEXT -> dataOf(PlainTextData::class.java)
        MessageAction.MSG_ACTION_SINGLE_IMAGE_OPERATE_FINISHED -> SingleImageOperateFinishedResponse::class.java
        MessageAction.MSG_ACTION_PROJECT_EDIT_UNDO_FINISHED -> RoundEditUndoFinishedResponse::class.java
        MessageAction.MSG_ACTION_DUBBING -> DubbingResponse::class.java
        MessageAction.MSG_ACTION_QUESTION_CHAT -> QuestionChatResponse::class.java
        MessageAction.MSG_ACTION_QUESTION_NEW_SLOT -> QuestionNewSlotResponse::class.java
        MessageAction.MSG_ACTION_QUESTION_COMPLETE -> QuestionCompleteResponse::class.java
        MessageAction.MSG_ACTION_QUESTION_APPLY -> QuestionApplyResponse::class.java
        MessageAction.MSG_ACTION_REFER_IMAGE -> ReferImageResponse::class.java
        MessageAction.MSG_ACTION_CUSTOM_STYLE_PROGRESS -> CustomStyleProgressResponse::class.java
        MessageAction.MSG_ACTION_CUSTOM_STYLE_RESULT -> CustomStyleResultResponse::class.java
        MessageAction.MSG_ACTION_STATUS_COMPLETE -> dataOf(RoundEndData::class.java)
        MessageAction.MSG_ACTION_RISK_DAILY_IMAGE_LIMIT -> DailyImageLimitResponse::class.java
        MessageAction.MSG_ACTION_RISK_CONCURRENT_CREATION_LIMIT -> ConcurrentCreationLimitResponse::class.java
        MessageAction.MSG_ACTION_QUEUE_POSITION_UPDATE -> dataOf(QueueInfo::class.java)
        MessageAction.MSG_ACTION_CANCEL_QUEUE_SUCCESS -> CancelQueueSuccessResponse::class.java
        MessageAction.MSG_ACTION_INSUFFICIENT_BALANCE -> dataOf(InsufficientBalanceData::class.java)
        MessageAction.MSG_ACTION_ART_STYLE_NAME_GENERATED -> QuateVikNameGeneratedResponse::class.java
        MessageAction.MSG_ACTION_ART_STYLE_IMAGE_UPDATE -> QuateVikImageUpdateResponse::class.java
        MessageAction.MSG_ACTION_ART_STYLE_GEN_COMPLETE -> QuateVikGenCompleteResponse::class.java
        MessageAction.MSG_ACTION_ART_STYLE_GEN_ERROR -> QuateVikGenErrorResponse::class.java
        MessageAction.MSG_ACTION_ART_STYLE_SAFETY_BLOCKED -> QuateVikSafetyBlockedResponse::class.java
        MessageAction.MSG_ACTION_WS_CLOSE_BY_OTHER_CONN -> LoginOutResponse::class.java
        MessageAction.MSG_ACTION_WS_TOAST -> dataOf(ToastData::class.java)
        else -> dataOf(JsonElement::class.java)
    }

    /** A message object: its "action" picks the class. */
    fun parse(json: JsonElement): WSResponse<*> {
        val action = json.asJsonObject.get("action")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
        return gson.fromJson(json, typeOf(action))
    }

    fun parse(text: String): WSResponse<*> = parse(JsonParser.parseString(text))
}
