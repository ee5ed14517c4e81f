/*
 * Serializable key for a meme instance; @Transient keeps routeName out of the encoding, so
 * decoding restores "meme".
 */
package navigation

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class MemeKey(
    override val instanceId: String
) : InstanceNavigationKey {
    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "meme"
    }
}
