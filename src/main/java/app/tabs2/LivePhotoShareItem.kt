package app.tabs2

import androidx.compose.runtime.State
import app.locale.LocaleStrings
import app.search.ShareCallback
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds

/**
 * Share-panel switch of the story's live-photo animation (PUT story/animation/toggle through
 * [onToggle]); [livePhotoState] is 1 while the animation is on.
 */
class LivePhotoShareItem(
    val livePhotoState: State<Int>,
    private val onToggle: () -> Unit,
) : TabItem {
    private val isOn: Boolean
        get() = livePhotoState.value == 1

    override fun getName(): String =
        LocaleStrings.getString(if (isOn) HomeStringIds.home_share_disable_dynamic else HomeStringIds.home_share_enable_dynamic)

    override fun getValue(): Any = if (isOn) HomeDrawableIds.ic_livephoto_close else HomeDrawableIds.ic_livephoto_enable
    override fun getBadgeCount(): Int = HomeDrawableIds.ic_livephoto_enable
    override fun isEnable(): Boolean = true
    override fun isLoading(): Boolean = false
    override fun isExpanded(): Boolean = false
    override fun bind(callback: ShareCallback) {}

    override fun isSelected(): Boolean {
        onToggle()
        return true
    }
}
