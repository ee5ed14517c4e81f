package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.WebViewKey")
data class WebViewKey(
    val source: String,
    val url: String,
    val title: String,
) : DeepLinkContext {
    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "webview"
    }
}
