/*
 * Turns feed user actions into named analytics events. Each method reads the story id, author,
 * template and request id from a BrinoNexItem and its baseStory, adds the page names and action
 * details the caller passes, and hands the built event to reportAsync. The object keeps no state
 * between calls, so its methods can be called in any order. Several play, inspiration and
 * creation-bar methods send nothing when a play id or source is missing. The small overloads and
 * the extension at the end only forward to the main methods under other parameter names.
 */
package feed.groupleave

import app.analytics2.AppLogEventBuilder
import app.brinonex.ClickType
import app.brinonex.BrinoNexItem
import com.callelor.moment.common.bean.user.ProjectType

/**
 * Feed 内各页面通用埋点封装。
 */
object FeedReporter {
    /**
     * Sends a generic page click; the like and comment counts come from the caller rather than
     * from baseStory, and from_position is always "default".
     */
    fun reportPageClick(
        brinoNexItem: BrinoNexItem,
        currentPageName: String,
        fromPageName: String,
        likeNum: Int,
        commentNum: Int,
        clickName: String,
    ) {
        AppLogEventBuilder.EventBuilderFactory.create("page_click").apply {
            putString("group_id", brinoNexItem.baseStory.storyId)
            putString("author_id", brinoNexItem.baseStory.creator?.userId)
            putString("from_page", fromPageName)
            putString("current_page", currentPageName)
            putString("from_position", "default")
            putString("click_name", clickName)
            putString("template_id", brinoNexItem.baseStory.copyData?.templateId)
            putString("req_id", brinoNexItem.reqId)
            putNumber("like_num", likeNum)
            putNumber("comment_num", commentNum)
        }.reportAsync()
    }

    /**
     * Records a choice in the delete-story popup under popup_type "delete_group"; it needs only
     * the story id, not a BrinoNexItem, and reportDeleteDialogAction forwards here unchanged.
     */
    fun reportDeletePopupClick(
        storyId: String,
        clickName: String,
    ) {
        AppLogEventBuilder.EventBuilderFactory.create("popup_click").apply {
            putString("popup_type", "delete_group")
            putString("group_id", storyId)
            putString("click_name", clickName)
        }.reportAsync()
    }

    /** The same as [reportDeletePopupClick]. */
    fun reportDeleteDialogAction(storyId: String, clickName: String) = reportDeletePopupClick(storyId, clickName)

    /**
     * Records a tap on a story's play entry, with the same story, author, template and request
     * fields as the page click plus the play id and source.
     */
    fun reportPlayClick(
        brinoNexItem: BrinoNexItem,
        currentPageName: String,
        fromPageName: String,
        clickName: String,
        playId: String?,
        playSource: String?,
    ) {
        // A null, empty or whitespace-only play id or source means no event is sent; for example,
        // playSource "  " returns here.
        if (playId.isNullOrBlank() || playSource.isNullOrBlank()) return
        val baseStory = brinoNexItem.baseStory
        AppLogEventBuilder.EventBuilderFactory.create("group_play_click").apply {
            putString("click_name", clickName)
            putString("group_id", baseStory.storyId)
            putString("author_id", baseStory.creator?.userId)
            putString("play_id", playId)
            putString("play_source", playSource)
            putString("current_page", currentPageName)
            putString("from_page", fromPageName)
            putString("from_position", "default")
            putNumber("group_type", baseStory.projectType)
            putString("template_id", baseStory.copyData?.templateId)
            putString("req_id", brinoNexItem.reqId)
            // Only a dynamicStatus of exactly 1 marks a live photo; 0, 2 or a null status all send
            // "0".
            putString(
                "is_livephoto",
                if (baseStory.dynamicStatus == 1) "1" else "0",
            )
        }.reportAsync()
    }

    /**
     * Records a voice playback; currentPage here is a page index, not a page name, and is sent as
     * text, so page 2 becomes "2".
     */
    fun reportVoicePlay(
        brinoNexItem: BrinoNexItem,
        fromPageName: String,
        voiceId: String?,
        characterName: String?,
        currentPage: Int,
        isClone: Boolean? = null,
    ) {
        // Only an explicit true counts as cloned; false and the default null both report "preset".
        val voiceSource = if (isClone == true) "clone" else "preset"
        AppLogEventBuilder.EventBuilderFactory.create("voice_play").apply {
            putString("req_id", brinoNexItem.reqId)
            putString("group_id", brinoNexItem.baseStory.storyId)
            putString("author_id", brinoNexItem.baseStory.creator?.userId)
            putString("voice_id", voiceId)
            putString("character_name", characterName)
            putString("current_page", currentPage.toString())
            putNumber("group_type", brinoNexItem.baseStory.projectType)
            putString("from_page", fromPageName)
            putString("voice_source", voiceSource)
        }.reportAsync()
    }

    /**
     * Records a like button action together with the gesture taken from source.label.
     */
    fun reportClickLike(
        brinoNexItem: BrinoNexItem,
        currentPageName: String,
        fromPageName: String,
        isLiked: Boolean,
        source: ClickType,
        referReqId: String? = null,
    ) {
        AppLogEventBuilder.EventBuilderFactory.create("group_like_click").apply {
            putString("group_id", brinoNexItem.baseStory.storyId)
            putString("author_id", brinoNexItem.baseStory.creator?.userId)
            putString("from_page", fromPageName)
            putString("from_position", "default")
            putString("current_page", currentPageName)
            // isLiked true records "unlike" and false records "like".
            putString("like_click_type", if (isLiked) "unlike" else "like")
            putString("like_gesture", source.label)
            putString("template_id", brinoNexItem.baseStory.copyData?.templateId)
            putString("req_id", brinoNexItem.reqId)
            // takeIf turns a blank or empty referReqId into null, so "" and "  " are passed as
            // null, just like an omitted value; reportInspirationClick and reportInspirationShow
            // do the same.
            putString("refer_req_id", referReqId?.takeIf { it.isNotBlank() })
        }.reportAsync()
    }

    /**
     * Records an inspiration entry click; unlike reportPageClick, the like and comment counts are
     * read from baseStory instead of from the caller.
     */
    fun reportInspirationClick(
        brinoNexItem: BrinoNexItem,
        currentPage: String,
        fromPage: String,
        entryType: String,
        playId: String?,
        playSource: String?,
        templateId: String? = null,
        requiredAvatarNum: Int? = null,
        clickName: String? = null,
        referReqId: String? = null,
    ) {
        // Only null stops the event here; an empty playId or playSource still reports, unlike the
        // blank check in reportPlayClick.
        if (playId == null || playSource == null) return

        val groupId = brinoNexItem.baseStory.storyId
        val baseStory = brinoNexItem.baseStory

        AppLogEventBuilder.EventBuilderFactory.create("inspiration_click").apply {
            putString("entry_type", entryType)
            putString("group_id", groupId)
            putString("author_id", baseStory.creator?.userId)
            putString("from_page", fromPage)
            putString("current_page", currentPage)
            putString("click_name", clickName)
            putNumber("like_num", baseStory.likes)
            putNumber("comment_num", baseStory.comments)
            putString("req_id", brinoNexItem.reqId)
            putString("play_source", playSource)
            putString("question_sheet_id", baseStory.copyData?.questionSheetId)
            // A missing copyData or copyType is sent as 0 rather than left out.
            putNumber("copy_type", baseStory.copyData?.copyType ?: 0)
            putNumber("group_type", baseStory.projectType)
            putString("play_id", playId)
            putString("template_id", templateId)
            putString("refer_req_id", referReqId?.takeIf { it.isNotBlank() })

            // Adds one requirement field by story type: a picture story sends
            // template_required_photo_num 1, a text story sends 0, and a meme story sends
            // template_required_avatar_num from requiredAvatarNum, or 0 when it is not given; any
            // other projectType, including null, adds neither field.
            when (baseStory.projectType) {
                ProjectType.PICTURE.value -> {
                    putNumber("template_required_photo_num", 1)
                }

                ProjectType.TEXT.value -> {
                    putNumber("template_required_photo_num", 0)
                }

                ProjectType.MEME.value -> {
                    putNumber("template_required_avatar_num", requiredAvatarNum ?: 0)
                }
            }
        }.reportAsync()
    }

    /**
     * Records that an inspiration entry was shown; only playId gates it, since no play source is
     * taken.
     */
    fun reportInspirationShow(
        brinoNexItem: BrinoNexItem,
        currentPage: String?,
        fromPage: String,
        entryType: String,
        playId: String?,
        referReqId: String? = null,
    ) {
        if (playId == null) return
        val groupId = brinoNexItem.baseStory.storyId
        AppLogEventBuilder.EventBuilderFactory.create("inspiration_show").apply {
            putString("entry_type", entryType)
            putString("group_id", groupId)
            putString("author_id", brinoNexItem.baseStory.creator?.userId)
            putString("req_id", brinoNexItem.reqId)
            putString("current_page", currentPage)
            putString("from_page", fromPage)
            putNumber("group_type", brinoNexItem.baseStory.projectType)
            putString("play_id", playId)
            putString("template_id", brinoNexItem.baseStory.copyData?.templateId)
            putNumber("copy_type", brinoNexItem.baseStory.copyData?.copyType ?: 0)
            putString("refer_req_id", referReqId?.takeIf { it.isNotBlank() })
        }.reportAsync()
    }

    /**
     * Records that a creation bar was shown, and is skipped when playId is null.
     */
    fun reportCreationBarShow(
        brinoNexItem: BrinoNexItem,
        currentPage: String?,
        fromPage: String,
        barType: String,
        playId: String?,
        styleId: String? = null,
        styleName: String? = null,
    ) {
        if (playId == null) return
        AppLogEventBuilder.EventBuilderFactory.create("player_creation_bar_show").apply {
            putString("bar_type", barType)
            putString("group_id", brinoNexItem.baseStory.storyId)
            putString("author_id", brinoNexItem.baseStory.creator?.userId)
            putString("req_id", brinoNexItem.reqId)
            putString("current_page", currentPage)
            putString("from_page", fromPage)
            putNumber("group_type", brinoNexItem.baseStory.projectType)
            putString("play_id", playId)
            // The style id and name are attached only when barType is exactly "style"; for any
            // other bar type they are dropped even if passed.
            if (barType == "style") {
                putString("style_id", styleId)
                putString("style_name", styleName)
            }
        }.reportAsync()
    }

    /** [reportCreationBarShow] under the names the style bar's show report passes its arguments by. */
    @JvmName("reportCreationBarShowOf")
    fun reportCreationBarShow(
        storyData: BrinoNexItem,
        textKey: String?,
        pageName: String,
        candidateId: String,
        candidateName: String,
        styleId: String? = null,
        styleName: String? = null,
    ) = reportCreationBarShow(storyData, textKey, pageName, candidateId, candidateName as String?, styleId, styleName)

    /**
     * Click counterpart of reportCreationBarShow, with the same fields and the same null-playId
     * and "style" rules; here currentPage must be non-null.
     */
    fun reportCreationBarClick(
        brinoNexItem: BrinoNexItem,
        currentPage: String,
        fromPage: String,
        barType: String,
        playId: String?,
        styleId: String? = null,
        styleName: String? = null,
    ) {
        if (playId == null) return
        AppLogEventBuilder.EventBuilderFactory.create("player_creation_bar_click").apply {
            putString("bar_type", barType)
            putString("group_id", brinoNexItem.baseStory.storyId)
            putString("author_id", brinoNexItem.baseStory.creator?.userId)
            putString("req_id", brinoNexItem.reqId)
            putString("current_page", currentPage)
            putString("from_page", fromPage)
            putNumber("group_type", brinoNexItem.baseStory.projectType)
            putString("play_id", playId)
            if (barType == "style") {
                putString("style_id", styleId)
                putString("style_name", styleName)
            }
        }.reportAsync()
    }

    /**
     * Records a tap on the real-photo window; index goes out as the number pic_index.
     */
    fun reportRealPhotoWindowClick(brinoNexItem: BrinoNexItem, currentPage: String, index: Int, position: String) {
        AppLogEventBuilder.create("real_photo_window_click").apply {
            putString("current_page", currentPage)
            // Unlike the other methods, group_type is sent as text, and a null projectType or
            // creator id becomes an empty string instead of null.
            putString("group_type", brinoNexItem.baseStory.projectType?.toString().orEmpty())
            putString("group_id", brinoNexItem.baseStory.storyId)
            putString("author_id", brinoNexItem.baseStory.creator?.userId.orEmpty())
            putNumber("pic_index", index)
            putString("real_photo_position", position)
        }.reportAsync()
    }

    /**
     * Records a move of the real-photo window, sending the position before the move and the
     * position after it as real_photo_position, the same key the click event uses for the current
     * position.
     */
    fun reportRealPhotoWindowMove(
        brinoNexItem: BrinoNexItem,
        currentPage: String,
        actionType: String,
        beforePosition: String,
        afterPosition: String,
    ) {
        AppLogEventBuilder.EventBuilderFactory.create("real_photo_window_move").apply {
            putString("current_page", currentPage)
            // Same text form as in reportRealPhotoWindowClick: a null projectType or author
            // becomes "".
            putString("group_type", brinoNexItem.baseStory.projectType?.toString().orEmpty())
            putString("group_id", brinoNexItem.baseStory.storyId)
            putString("author_id", brinoNexItem.baseStory.creator?.userId.orEmpty())
            putString("action_type", actionType)
            putString("before_real_photo_position", beforePosition)
            putString("real_photo_position", afterPosition)
        }.reportAsync()
    }
}

/** [FeedReporter.reportVoicePlay] under the argument names the dubbing player's dialogue report passes. */
fun FeedReporter.reportVoicePlay(
    item: BrinoNexItem,
    storyId: String,
    voiceId: String?,
    speakerId: String?,
    pageIndex: Int,
    isCloned: Boolean? = null,
) = reportVoicePlay(item, storyId, voiceId, speakerId, pageIndex, isCloned)
