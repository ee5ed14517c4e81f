/*
 * Shows a profile-page banner image from the value collected from BannerActions.bannerFlow, but
 * only when that value passes several checks. A show event is logged when the banner appears. A
 * debounced tap logs a click event and passes the banner to BannerActions.processBannerJump, whose
 * callback clears the profile banner cache.
 */
package app.userprofile.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import com.callelor.moment.common.bean.user.ProfileBannerData
import com.callelor.moment.common.bean.user.isExpired
import com.callelor.moment.common.upload.toDownloadUrl
import app.album.widget.BannerEffectCoroutine
import app.analytics2.AppLogEventBuilder
import app.banner.BannerActions
import app.audiocache.clipRounded
import app.jump.JumpVersionCheck
import app.ui.debounceClick

@Composable
fun UserProfileBanner(modifier: Modifier = Modifier) {
    val flow = BannerActions.bannerFlow()
    val bannerState = flow.collectAsState()
    val data = bannerState.value

    // This is recomputed only when the collected value changes. It is true for a non-null,
    // unexpired banner of type 2 with a non-blank image whose jump info passes the app version
    // check.
    val isShow = remember(bannerState.value) {
        data != null && !data.isExpired &&
                data.bannerType == 2 &&
                data.bannerImage.isNullOrBlank().not() &&
                JumpVersionCheck.isAppVersionEnable(data.jumpInfo)
    }
    LaunchedEffect(data) {
        BannerEffectCoroutine(isShow, bannerState)
    }
    if (isShow) {
        // isShow already implies data is non-null, but the compiler cannot see that. The early
        // return lets data smart-cast for the code below.
        if (data == null) return
        // Keyed on Unit, this runs once each time the banner enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            AppLogEventBuilder.create("banner_show")
                .dispatchPair("banner_id", data.id ?: "", "current_page", "mine")
        }
        // 5.84375 is width over height, so a 375dp-wide banner is about 64dp tall. FillBounds
        // stretches the image to exactly that box.
        val bannerModifier = modifier.fillMaxWidth()
            .clipRounded(16)
            .aspectRatio(5.84375f)
            .debounceClick { onBannerClick(data) }
        Box(modifier = bannerModifier, contentAlignment = Alignment.TopStart) {
            AsyncImage(
                model = data.bannerImage.toDownloadUrl(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}

private fun onBannerClick(banner: ProfileBannerData) {
    AppLogEventBuilder.create("banner_click")
        .dispatchPair("banner_id", banner.id ?: "", "current_page", "mine")

    BannerActions.processBannerJump(
        "mine_banner",
        banner,
        { invokeBannerRefresh() }
    )
}

fun invokeBannerRefresh(): Any = BannerActions.clearProfileBannerCache()
