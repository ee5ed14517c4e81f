package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.AvatarPreviewKey")
data class AvatarPreviewKey(
    val source: String,
    val avatarUrl: String,
    val previewType: String,
) : DeepLinkContext {
    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "avatar_preview"
    }
}
