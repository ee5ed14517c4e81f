package app.collectors

import com.callelor.moment.common.bean.dubbing.DubbingCharacter
import app.music.MusicParam

/**
 * An empty characters list makes the content show the no-dubbing hint.
 */
data class DubbingCharacterUiState(
    val isCurSelectedTab: Boolean = false,
    val characters: List<DubbingCharacter> = emptyList(),
    val dubbingEnabled: Boolean = true,
    val selectedCharacter: DubbingCharacter? = null,
    val musicParam: MusicParam = MusicParam.empty,
)

/** [DubbingCharacterUiState.dubbingEnabled] under the name the audio settings panel's switch reads it by. */
val DubbingCharacterUiState.isDubbingEnabled: Boolean get() = dubbingEnabled
