/*
 * A serializable navigation key tied to one instance by instanceId, with routeName fixed to ROUTE
 * and kept out of serialization.
 */
package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.SelroToKey")
data class SelroToKey(
    override val instanceId: String,
) : InstanceNavigationKey {
    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "creator_entry"
    }
}
