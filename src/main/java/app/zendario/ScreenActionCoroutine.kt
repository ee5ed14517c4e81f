package app.zendario

import app.profile.UserProfileViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A screen action run in a view model's scope. Case 24 is the me page's profile save: the
 * nickname and avatar the edit dialog saved go into the shown profile.
 */
class ScreenActionCoroutine(
    private val target: Any?,
    private val first: Any?,
    private val second: Any?,
    completion: Continuation<*>?,
    private val caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            24 -> (target as UserProfileViewModel).onProfileModified(first as String, second as String)
        }
    }
}
