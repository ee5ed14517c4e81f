/*
 * Turns AI image data and base photos into a pager's card list and maps the current pager position
 * back to an index in a story's images. Card URLs link the two.
 */
package msg

import zendario.state.ImageActionState
import zendario.state.MessageAction
import app.zendario.data.AiImageData
import app.zendario.data.EditMode
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.page.data.ImageData
import app.messagetypes.MellaZoCardState
import app.messagetypes.MessageType

/**
 * 卡片生成器
 */
object PageCardGenerator {

    /** [genPageCardData] under the name the creator's result collector (ResultCollector) builds its cards by. */
    fun buildPageCards(
        zendaRioPicDataList: List<AiImageData>,
        baseImageList: List<ImageData>,
        photoLoading: Boolean,
        imageActionStates: Map<Int, ImageActionState> = emptyMap(),
    ): List<MellaZoCardState> = genPageCardData(zendaRioPicDataList, baseImageList, photoLoading, imageActionStates)

    fun genPageCardData(
        zendaRioPicDataList: List<AiImageData>,
        baseImageList: List<ImageData>,
        photoLoading: Boolean,
        imageActionStates: Map<Int, ImageActionState> = emptyMap(),
    ): List<MellaZoCardState> {
        val actionCards = zendaRioPicDataList.mapIndexed { index, aiImage ->
            val actionState = imageActionStates[index]
            // A pending REGENERATE marks the card as regenerating with GENERATE mode, and UNDO or
            // REDO use MODIFY mode. Any other or missing state clears isRegenerating. Cards are
            // keyed by their index in the list.
            val picData = if (actionState?.pendingAction in setOf(MessageAction.REGENERATE, MessageAction.UNDO, MessageAction.REDO)) {
                aiImage.copy(
                    editMode = if (actionState?.pendingAction == MessageAction.REGENERATE) EditMode.GENERATE else EditMode.MODIFY,
                    isRegenerating = true,
                )
            } else {
                aiImage.copy(isRegenerating = false)
            }
            MellaZoCardState(
                messageType = MessageType.TYPE_AI_GENERATE,
                aiImage = picData,
                isLoading = picData.isPending,
                errorMsg = picData.errorMessage,
            )
        }
        // The photo card shows loading while there is no AI image data yet.
        val photoCard = MellaZoCardState(
            messageType = MessageType.TYPE_PHOTO,
            photo = baseImageList.firstOrNull(),
            isLoading = zendaRioPicDataList.isEmpty(),
            isPhotoLoading = photoLoading
        )
        // The photo card goes last, and only when a base photo exists or there are no AI cards. So
        // the list is never empty.
        val result = if (photoCard.photo != null || actionCards.isEmpty()) actionCards + photoCard else actionCards
        return result.ifEmpty { listOf(photoCard) }
    }

    /**
     * Returns the index in storyData.images of the first URL match, trying the current card, then
     * later cards in order, then earlier cards nearest first. It returns 0 when the inputs are
     * empty or nothing matches. For example, if card 2 has a blank URL and card 3 matches
     * images[1], the result is 1f.
     */
    fun calculatePreviewProgress(
        storyData: BaseStory,
        pageCardDataList: List<MellaZoCardState>,
        viewPagerCurrentItem: Int
    ): Float {
        val media = storyData.images
        if (pageCardDataList.isEmpty() || media.isEmpty()) return 0f
        pageCardDataList.getOrNull(viewPagerCurrentItem)?.let { card ->
            getCardUrl(card)?.let { url ->
                val idx = media.indexOfFirst { it.url == url }
                if (idx >= 0) return idx.toFloat()
            }
        }
        for (i in viewPagerCurrentItem + 1 until pageCardDataList.size) {
            getCardUrl(pageCardDataList[i])?.let { url ->
                val idx = media.indexOfFirst { it.url == url }
                if (idx >= 0) return idx.toFloat()
            }
        }
        // minOf keeps the backward scan in bounds when the current item lies past the end of the
        // list.
        for (i in minOf(viewPagerCurrentItem - 1, pageCardDataList.size - 1) downTo 0) {
            getCardUrl(pageCardDataList[i])?.let { url ->
                val idx = media.indexOfFirst { it.url == url }
                if (idx >= 0) return idx.toFloat()
            }
        }
        return 0f
    }

    private fun getCardUrl(card: MellaZoCardState): String? {
        return when (card.messageType) {
            // A blank URL counts as none, so that card is skipped in the search.
            MessageType.TYPE_AI_GENERATE -> card.aiImage?.url?.takeIf { it.isNotBlank() }
            MessageType.TYPE_PHOTO -> card.photo?.cdnPath?.takeIf { it.isNotBlank() }
        }
    }
}
