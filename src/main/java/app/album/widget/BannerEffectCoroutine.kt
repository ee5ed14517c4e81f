package app.album.widget

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import app.banner.BannerActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

// Effect body shared by the creator album header banner (mode 0) and the
// user profile banner (any other mode): reports the banner once its data is
// present and it has not been dismissed.
class BannerEffectCoroutine(val mode: Int, val dismissed: Boolean, val bannerState: State<*>) {

    /**
     * The dismissed flag is fixed at construction; bannerState is read once, when the effect runs.
     */
    val effect: suspend CoroutineScope.() -> Unit = {
        when (mode) {
            // Only mode 0 reports the album banner; every other mode reports profile.
            0 -> if (bannerState.value != null && !dismissed) {
                BannerActions.creatorAlbumBannerShown()
            }
            else -> if (bannerState.value != null && !dismissed) {
                BannerActions.userProfileBannerShown()
            }
        }
    }
}

/** The album header banner's effect (mode 0): reports the banner when [showBanner] and its data is present. */
suspend fun BannerEffectCoroutine(showBanner: Boolean, bannerData: Any?) = coroutineScope {
    BannerEffectCoroutine(0, !showBanner, mutableStateOf(bannerData)).effect(this)
}

/** The profile banner's effect (mode 1): reports the banner when [isShow] and its data is present. */
suspend fun BannerEffectCoroutine(isShow: Boolean, bannerState: State<*>) = coroutineScope {
    BannerEffectCoroutine(1, !isShow, bannerState).effect(this)
}
