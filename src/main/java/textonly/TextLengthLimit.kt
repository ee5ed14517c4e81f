package textonly

import androidx.compose.runtime.MutableState
import app.jalrarel.CreatorUiState
import zendario.textonly.limitStoryText

/** Typed text is kept up to the creator's maxTextLength, through [limitStoryText]. */
fun limitTextLength(uiState: CreatorUiState, text: MutableState<String>, input: String): Any {
    limitStoryText(uiState, text, input)
    return Unit
}
