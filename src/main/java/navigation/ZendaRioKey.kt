/*
 * Instance-scoped navigation key for the "ai_creator" route: instanceId is encoded, while
 * routeName is transient and always set from ROUTE.
 */
package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.ZendaRioKey")
data class ZendaRioKey(
    override val instanceId: String
) : InstanceNavigationKey {

    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "ai_creator"
    }
}
