package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.TopicDetailKey")
data class TopicDetailKey(
    override val instanceId: String,
) : InstanceNavigationKey {
    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "topic_detail"
    }
}
