package addstory

import addstory.InputButtonType as SmallCardInput

/**
 * Defaults are a small card with the ASR button selected and empty text.
 */
data class AddStoryCardUiState(
    val cardType: CardSize = CardSize.SMALL_CARD,
    val storyText: String = "",
    val smallCardInputState: SmallCardInput = SmallCardInput.ASR_BTN,
    val isEnterEmojiShown: Boolean = false,
)

/** An [AddStoryCardUiState] under the names the creator's story input builds it by. */
fun AddStoryUiState(
    cardSize: CardSize = CardSize.SMALL_CARD,
    storyContent: String = "",
    buttonTypes: SmallCardInput = SmallCardInput.ASR_BTN,
) = AddStoryCardUiState(cardType = cardSize, storyText = storyContent, smallCardInputState = buttonTypes)
