/*
 * Navigation key whose route name is qa_creator; its instanceId implements the property required
 * by InstanceNavigationKey.
 */
package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.VelroNixKey")
data class VelroNixKey(
    override val instanceId: String,
) : InstanceNavigationKey {
    /**
     * Transient, so only instanceId is encoded and routeName always equals ROUTE.
     */
    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "qa_creator"
    }
}
