/*
 * Defines the kinds of entries a creation feed can hold as one sealed hierarchy, so a `when` over
 * `CreationItem` can cover every variant without an else branch. Each variant carries a `clientId`
 * and a `serverId` and adds its own payload. Most variants default `direction` to 0, but
 * `StartCreation` uses 1 and `RoundEnd` uses 2.
 */
package app.zendario.state

import zendario.state.LoadState
import app.audiocache.UiHelpers
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.home.page.zendario.data.RoleItem
import msg.EmojiState

sealed class CreationItem {
    /**
     * Defaults to `UiHelpers.randomUuid` in each variant, evaluated once per construction.
     * `copy()` keeps the existing value unless one is passed.
     */
    abstract val clientId: String
    abstract val serverId: String

    /**
     * Declared in the sealed class body, so it is mutable and outside every data class
     * constructor. It therefore takes no part in `equals`, `hashCode` or `toString`, and `copy()`
     * returns an instance with it reset to false.
     */
    var visible: Boolean = false

    data class PlainText(
        override val clientId: String = UiHelpers.randomUuid("toString(...)"),
        override val serverId: String,
        val direction: Int = 0,
        val content: String = ""
    ) : CreationItem()

    /**
     * `isLoading` starts as true, so a newly built entry counts as in progress until a copy sets
     * it false.
     */
    data class ImageGeneration(
        override val clientId: String = UiHelpers.randomUuid("toString(...)"),
        override val serverId: String,
        val direction: Int = 0,
        val clientRequestId: String,
        val title: String = "",
        val content: String = "",
        val currentCount: Int = 0,
        val totalCount: Int = 0,
        val isLoading: Boolean = true,
    ): CreationItem()

    data class RoundEnd(
        override val clientId: String = UiHelpers.randomUuid("toString(...)"),
        override val serverId: String,
        val clientRequestId: String,
        val direction: Int = 2,
    ): CreationItem()

    data class Text(
        override val clientId: String = UiHelpers.randomUuid("toString(...)"),
        override val serverId: String,
        val direction: Int = 0,
        val content: String = "",
    ): CreationItem()

    data class NodeExecution(
        override val clientId: String = UiHelpers.randomUuid("toString(...)"),
        override val serverId: String,
        val direction: Int = 0,
        val action: Int = 0,
        val title: String = "",
        val content: String = ""
    ): CreationItem()

    /**
     * `requestState` starts at `LoadState.Requesting`, and `quateVik` may stay null when none is
     * supplied.
     */
    data class StartCreation(
        override val clientId: String = UiHelpers.randomUuid("toString(...)"),
        override val serverId: String,
        val direction: Int = 1,
        val storyContent: String = "",
        val quateVik: QuateVikItem? = null,
        val referImages: List<RoleItem> = emptyList(),
        val requestState: LoadState = LoadState.Requesting,
    ): CreationItem()

    data class RiveAnimation(
        override val clientId: String = UiHelpers.randomUuid("toString(...)"),
        override val serverId: String,
        val direction: Int = 0,
        val animationNumber: EmojiState = EmojiState.FIRST_APPEARANCE,
    ): CreationItem()
}
