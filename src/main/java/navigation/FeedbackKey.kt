/*
 * Navigation key for the feedback screen; only source is serialized, under the fixed SerialName,
 * so renaming the class does not change encoded keys.
 */
package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import navigation.DeepLinkContext as CommentEffect

/**
 * Type-safe navigation key for the feedback screen.
 */
@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.FeedbackKey")
data class FeedbackKey(val source: String) : CommentEffect {
    /**
     * Transient keeps routeName out of the encoded form; on decoding it is set to ROUTE again.
     */
    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "feedback"
    }
}
