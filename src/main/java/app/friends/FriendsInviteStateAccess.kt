package app.friends

import androidx.compose.runtime.MutableState

/** Sets the friends invite visibility held in [MutableState]; the state must hold a Boolean. */
@Suppress("UNCHECKED_CAST")
fun MutableState<*>.setFriendsInviteVisible(visible: Boolean) {
    (this as MutableState<Boolean>).value = visible
}
