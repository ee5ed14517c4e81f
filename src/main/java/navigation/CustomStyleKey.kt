/*
 * Serializable navigation key where only source is required and the three ids default to empty
 * strings.
 */
package navigation

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class CustomStyleKey(
    val source: String,
    val projectId:String = "",
    val creatorEntrance: String = "",
    val enterCreatorId:String = ""
) : DeepLinkContext {
    /**
     * Not encoded; a decoded key gets ROUTE from the initializer.
     */
    @Transient
    override val routeName: String = ROUTE
    companion object {
        const val ROUTE = "custom_style"
    }
}
