/*
 * Shows the heading at the top of the creator album screen and makes it tappable when a banner is
 * available. CreatorAlbumHeaderBanner collects the banner flow from BannerActions and turns each
 * value into a show-or-hide decision. A shown banner displays its title through TextHeaderBanner;
 * otherwise the localized default text appears with no click action. A tap logs a page_click
 * event, then hands the banner to BannerActions.processBannerJump together with a cache-clearing
 * callback and the caller's onBeforeNavigate.
 */
package app.album.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics2.AppLogEventBuilder
import app.banner.BannerActions
import app.creator.param.SelroToInitParam
import app.jump.JumpVersionCheck
import app.locale.LocaleStrings
import app.ui.debounceClick
import com.callelor.moment.home.HomeStringIds
import theme.AppTheme

@Composable
fun CreatorAlbumHeaderBanner(initParam: SelroToInitParam? = null, onBeforeNavigate: () -> Unit) {
    val bannerData by BannerActions.getSelroToBannerFlow().collectAsState()
    // Only a valid, non-expired text banner with a supported jump target is shown
    val showBanner: Boolean = remember(bannerData) {
        val data = bannerData
        data != null && !data.isExpired() && data.bannerType == 1 &&
            JumpVersionCheck.isAppVersionEnable(data.jumpInfo) && !data.title.isNullOrBlank()
    }
    // Restarts whenever bannerData changes and receives the showBanner value computed for that
    // same data.
    LaunchedEffect(bannerData) {
        BannerEffectCoroutine(showBanner, bannerData)
    }
    if (showBanner) {
        // The delegated bannerData cannot be smart-cast, so it is read into a local and
        // composition returns early if it is null.
        val data = bannerData ?: return
        TextHeaderBanner(
            text = data.title?.takeIf { it.isNotBlank() } ?: defaultTextBanner(),
            onClick = {
                AppLogEventBuilder.newEvent("page_click").apply {
                    putString("current_page", "creator_entry")
                    putString("click_name", "creator_banner")
                    // Missing entrance info is logged as empty strings rather than dropped.
                    putString("creator_entrance", initParam?.customEntranceInfo?.customEntrance ?: "")
                    putString("enter_creator_id", initParam?.customEntranceInfo?.enterCreatorId ?: "")
                    putString("banner_title", bannerData?.title ?: "")
                }.reportAsync()
                BannerActions.processBannerJump(
                    TRACE_PAGE,
                    data,
                    { BannerActions.clearSelroToBannerCache() },
                    function = { onBeforeNavigate() }
                )
            }
        )
    } else {
        // With onClick left null, taps on the default heading invoke nothing.
        TextHeaderBanner(text = defaultTextBanner())
    }
}

@Preview(showBackground = true)
@Composable
fun CreatorAlbumHeaderBannerPreview() {
    CreatorAlbumHeaderBanner(onBeforeNavigate = {})
}

@Composable
private fun TextHeaderBanner(
    text: String,
    onClick: (() -> Unit)? = null,
) {
    // Keyed on onClick, the same wrapper lambda survives recompositions until onClick changes; a
    // null onClick becomes a no-op.
    val onClickAction: () -> Unit = remember(onClick) {
        { onClick?.invoke() }
    }
    val modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp)
        .fillMaxWidth()
        .wrapContentHeight()
    // debounceClick is applied even for the default heading, where the action does nothing.
    Box(
        modifier = modifier.debounceClick(onClick = onClickAction),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            color = AppTheme.colors.primaryText,
            fontSize = 24.sp,
            fontWeight = FontWeight.W600,
            lineHeight = 32.sp,
        )
    }
}

private fun defaultTextBanner(): String {
    // The string is looked up again on every call.
    return LocaleStrings.getString(HomeStringIds.home_creator_album_banner_default)
}

private const val TRACE_PAGE = "creator_entry"

/** Restart of [TextHeaderBanner] with its captured arguments; bit 1 of [default] marks an omitted onClick. */
fun creatorAlbumHeaderBanner(changed: Int, text: String, onClick: (() -> Unit)?, default: Int, composer: androidx.compose.runtime.Composer, force: Int): Any {
    // For example, default = 2 gives 2 and 2 = 2, so onClick is replaced by null; default = 0
    // keeps the passed onClick.
    val content: @Composable () -> Unit = { TextHeaderBanner(text, if (default and 2 != 0) null else onClick) }
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
