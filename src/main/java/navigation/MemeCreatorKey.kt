/*
 * Serializable key for a meme creator instance; only instanceId is encoded, and routeName comes
 * from ROUTE.
 */
package navigation

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class MemeCreatorKey(
    override val instanceId: String
) : InstanceNavigationKey {
    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "meme_creator"
    }
}
