package app.friends

import androidx.compose.runtime.MutableState

/**
 * The setter of DelayedStateTask case 2: the friends pager's
 * programmatic-scroll flag, held in [MutableState]; the state must hold a Boolean.
 */
@Suppress("UNCHECKED_CAST")
fun MutableState<*>.setFriendsInviteVisible(visible: Boolean) {
    (this as MutableState<Boolean>).value = visible
}
