package icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.callelor.moment.common.R

/**
 * Drawable ids of the icons shared across screens.
 */
object AppIcons {

    val back = R.drawable.common_icon_back

    val close = R.drawable.common_icon_close

    /** [close], as the voice clone overlay names it. */
    val IcClose = close

    fun backIcon(): Int = back

    fun closeIcon(): Int = close

    /** The close mark as a painter. */
    @Composable
    fun closePainter(): Painter = painterResource(close)

    fun back(): Int = back

    /** The title bar's navigation (back) icon. */
    fun navigationIcon(): Int = back

    /** Pull-to-refresh and loading spinner. */
    val refreshIcon = R.drawable.common_icon_loading

    fun refreshIcon(): Int = refreshIcon

    /** The loading spinner: the same drawable as [refreshIcon]. */
    fun loadingRes(): Int = refreshIcon

    fun loadingIcon(): Int = refreshIcon

    val defaultAvatar = R.drawable.common_icon_default_avatar

    fun defaultAvatar(): Int = defaultAvatar

    fun defaultAvatarRes(): Int = defaultAvatar

    fun userAvatar(): Int = defaultAvatar

    /** An avatar's placeholder and error image: the default avatar. */
    val AvatarPlaceholder = defaultAvatar

    fun avatarPlaceholder(): Int = AvatarPlaceholder

    val emptyIcon = R.drawable.common_icon_state_empty

    val loadFailedIcon = R.drawable.common_icon_load_failed

    @JvmStatic
    val directExitIcon = R.drawable.common_icon_direct_exit

    /** The icon drawn by painterResource(AppIcons): the close/cancel mark. */
    fun resId(): Int = close
}
