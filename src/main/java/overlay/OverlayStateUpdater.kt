/*
 * Sets a Compose boolean state from a suspend effect body chosen by an integer index, and most
 * branches assign a fixed true or false. Index 4 reads a per-user flag and, only when it is set,
 * shows the state and then clears that flag. Index 8 only logs the current value. The top-level
 * function builds an instance and invokes it at once.
 */
package overlay

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.core.motion.utils.PerUserKeys
import logging.AppLogger
import prefs.BooleanFlag
import ltyb.UserSession
import kotlin.coroutines.Continuation

/**
 * Effect bodies of several composables that update a boolean UI state,
 * selected by [stateIndex]
 */
class OverlayStateUpdater(
    private val stateIndex: Int,
    private val flagState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        // Any index outside 0 to 8, including a negative one, falls to the else branch and sets
        // true.
        when (stateIndex) {
            // BaseOverlay
            0 -> flagState.value = true
            // JalvaRio
            1 -> flagState.value = false
            // ModifyRoleDialog
            2 -> {
                flagState.value = true
            }
            // QuateVikOverlay
            3 -> {
                flagState.value = true
            }
            // PublishSettingsButton: shown once per user
            4 -> {
                val userId = UserSession.getUserId()
                val key = PerUserKeys.key("auto_share_first_show_", userId)
                val flagKey = BooleanFlag(key, true)
                if (flagKey.isSet()) {
                    flagState.value = true
                    // The key is rebuilt from the same prefix and user id, so set(false) targets
                    // the flag just tested.
                    val userId = UserSession.getUserId()
                    val key = PerUserKeys.key("auto_share_first_show_", userId)
                    BooleanFlag(key, true).set(false)
                }
            }
            // CommentInputBar
            5 -> {
                flagState.value = false
            }
            // MoreDialog
            6 -> {
                flagState.value = true
            }
            // BaseImagePiPGuideDialog
            7 -> {
                flagState.value = true
            }
            // BaseImagePiP
            8 -> {
                // This branch never writes the state; it logs whatever value is current.
                AppLogger.log("BaseImagePiP", "[UI] isDragging changed to ${flagState.value}")
            }
            // BottomPanelDialog
            else -> {
                flagState.value = true
            }
        }
    }
}

/**
 * The continuation argument is unused; the call goes straight to the suspend invoke operator.
 */
suspend fun OverlayStateUpdater(flagState: MutableState<Boolean>, continuation: Continuation<*>?, stateIndex: Int) =
    OverlayStateUpdater(stateIndex, flagState)()
