package textonly

import androidx.compose.runtime.MutableState
import app.jalrarel.CreatorUiState

/** Typed text is kept up to the creator's maxTextLength. */
fun limitTextLength(uiState: CreatorUiState, text: MutableState<String>, input: String): Any {
    text.value = input.take(uiState.maxTextLength)
    return Unit
}
