/*
 * Analytics events for the chat creator's question flow, each built with AppLogEventBuilder from
 * one shared parameter map plus event-specific keys. The shared map comes from questionState,
 * while click and option events add slot and type from inputState. Show events are deduplicated
 * through inputState.shownKeys, and option events are skipped when no non-blank text remains.
 */
package zenrobex

import app.analytics2.AppLogEventBuilder
import app.audiocache.UiHelpers
import app.chat.message.QuestionCard

fun ZenroBexViewModel.buildCommonTrackingParams(): Map<String, Any> {
    // Without initParam the map is empty, so each event still goes out but carries only its own
    // keys.
    val actor = questionState.initParam ?: return emptyMap()
    return buildMap<String, Any> {
        put("current_page", "chat_creator")
        put("question_sheet_id", actor.questionSheetId)
        put("copy_type", actor.patternType.value)
        put("local_project_id", questionState.localProjectId)
        put("project_id", questionState.projectId)
        put("project_type", "0")
        put("enter_creator_id", actor.customEntranceInfo.enterCreatorId)
        // A null creator entrance becomes an empty string so the key is always present, whereas
        // template_id and group_play_from_page are omitted when null.
        put("creator_entrance", actor.customEntranceInfo.creatorEntrance ?: "")
        actor.templateId?.let { put("template_id", it) }
        actor.playFromPage?.let { put("group_play_from_page", it) }
    }
}

fun ZenroBexViewModel.trackConfirmShow() {
    val eventBuilderFactory = AppLogEventBuilder
    val actor = eventBuilderFactory.create("question_confirm_show")
    val params = buildCommonTrackingParams()
    actor.putAll(params)
    actor.reportAsync()
}

fun ZenroBexViewModel.trackQuestionAnswer(
    type: String,
    messageType: String
) {
    val eventBuilderFactory = AppLogEventBuilder
    val actor = eventBuilderFactory.create("question_answer")
    val params = buildCommonTrackingParams()
    actor.putAll(params)
    actor.putString("message_type", messageType)
    actor.putString("type", type)
    actor.reportAsync()
}

/** The question tracking events under the name the image reply (SendImageReplyAction) calls them by. */
object QuestionTracking {
    /** [ZenroBexViewModel.trackQuestionAnswer] with the view model passed first. */
    fun trackQuestionAnswer(viewModel: ZenroBexViewModel, type: String, messageType: String) =
        viewModel.trackQuestionAnswer(type, messageType)
}

fun ZenroBexViewModel.trackQuestionClick(clickName: String) {
    val eventBuilderFactory = AppLogEventBuilder
    val actor = eventBuilderFactory.create("question_click")
    val params = buildCommonTrackingParams()
    actor.putAll(params)
    actor.putString("slot_name", inputState.slotName)
    actor.putString("click_name", clickName)
    actor.putString("type", inputState.type)
    actor.reportAsync()
}

fun ZenroBexViewModel.trackQuestionOptionClick(optionText: String) {
    val normalizedOptionText = optionText.trim()
    // Trimming first means whitespace-only text such as "  " becomes empty and produces no event.
    if (normalizedOptionText.isEmpty()) return

    val eventBuilderFactory = AppLogEventBuilder
    val actor = eventBuilderFactory.create("question_option_click")
    val params = buildCommonTrackingParams()
    actor.putAll(params)
    actor.putString("slot_name", inputState.slotName)
    // The type and option text pairs are handed to UiHelpers.putStrings instead of being put here.
    UiHelpers.putStrings(actor, "type", inputState.type, "option_text", normalizedOptionText)
}

fun ZenroBexViewModel.trackQuestionOptionShow(options: List<String>) {
    // For example [" A ", "", "B"] becomes "A|B"; a list of only blank entries joins to an empty
    // string and returns.
    val normalizedOptions = options.map { it.trim() }.filter { it.isNotEmpty() }
    val optionText = normalizedOptions.joinToString("|")
    if (optionText.isBlank()) return

    val eventBuilderFactory = AppLogEventBuilder
    val actor = eventBuilderFactory.create("question_option_show")
    val params = buildCommonTrackingParams()
    actor.putAll(params)
    actor.putString("slot_name", inputState.slotName)
    UiHelpers.putStrings(actor, "type", inputState.type, "option_text", optionText)
}

fun ZenroBexViewModel.trackQuestionShow(
    message: QuestionCard
) {
    val actor = questionState.initParam
    // A sheet id s1 and index 2 give "s1_2"; with no initParam the id part is the text "null".
    val itemKey = "${actor?.questionSheetId}_${message.index}"
    // add returns false for a key already in shownKeys, so each card is reported once.
    if (!inputState.shownKeys.add(itemKey)) return

    val eventBuilderFactory = AppLogEventBuilder
    val eventBuilderFactory2 = eventBuilderFactory.create("question_show")
    val params = buildCommonTrackingParams()
    eventBuilderFactory2.putAll(params)
    // The slot name here comes from the card's question, not from inputState.
    eventBuilderFactory2.putString("slot_name", message.question)
    eventBuilderFactory2.putString("type", message.inputType.value)
    eventBuilderFactory2.reportAsync()
}
