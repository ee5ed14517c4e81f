package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.SettingsKey")
data class SettingsKey(
    val source: String,
) : DeepLinkContext {
    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "settings"
    }
}
