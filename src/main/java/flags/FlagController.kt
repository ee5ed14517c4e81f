package flags

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.player.PlaybackState
import app.player.PlayerSession

/** Holds one on/off flag that a task turns on after a delay. */
class FlagController(val flag: MutableState<Boolean> = mutableStateOf(false)) {
    companion object {
        /** The flag follows the player session: on while it plays. */
        @JvmStatic
        fun bindPlayerFlags(session: PlayerSession, controller: FlagController): Any {
            controller.flag.value = session.state == PlaybackState.PLAYING
            return Unit
        }
    }
}
