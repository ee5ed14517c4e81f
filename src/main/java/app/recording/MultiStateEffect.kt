/*
 * Compose effect body that copies state from source into target, with variant choosing the
 * pairing: 0 resets a record state to IDLE, 1 mirrors a search query into a text field, and any
 * other value mirrors a nickname.
 */
package app.recording

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.profile.nick.NickNameEditUiState as NickNameUiState
import app.search.SearchUiState
import app.valnetro.RecordState
import kotlinx.coroutines.CoroutineScope

/**
 * Effect body that syncs [target] from [source]; [variant] selects the screen it serves.
 */
internal class MultiStateEffect(
    private val source: State<Any?>,
    private val target: MutableState<Any?>,
    private val variant: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        when (variant) {
            0 -> {
                if (source.value == RecordState.IDLE && target.value != RecordState.IDLE) {
                    target.value = RecordState.IDLE
                }
            }

            1 -> {
                // Rewriting only when the text differs keeps the field's current selection. A
                // rewrite puts the cursor at the end, so query "cat" gives TextRange(3).
                if ((source.value as SearchUiState).query != (target.value as TextFieldValue).text) {
                    target.value = TextFieldValue(
                        (source.value as SearchUiState).query,
                        TextRange((source.value as SearchUiState).query.length),
                    )
                }
            }

            else -> {
                // Unlike variant 1, this writes on every run, so each run moves the cursor to the
                // end of the nickname.
                target.value = TextFieldValue(
                    (source.value as NickNameUiState).nickName,
                    TextRange((source.value as NickNameUiState).nickName.length),
                )
            }
        }
    }
}
