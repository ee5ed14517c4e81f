/*
 * Shows a privacy consent overlay that cannot be cancelled. Its body is a scrollable list of text
 * items that PrivacyTextBuilder builds from the theme's primary text color and two link callbacks.
 * The agree and disagree buttons each log the click and then call the matching caller callback,
 * while dismissing the overlay calls AppManager.exitApp2. The list is at most 200 dp tall, and a
 * fade mask appears at the top or bottom edge only while more content lies beyond that edge.
 */
package app.privacy2

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.callelor.moment.home.HomeStringIds

import overlay.StandardVerticalOverLay

import app.compose.widget.ButtonConfig
import widget.MaskView

import logging.AppLogger
import ui.toast.ToastUtils

import app.lifecycle.AppManager

import theme.AppTheme

/**
 * Every parameter defaults to an empty lambda, so the preview can render the overlay with no
 * arguments.
 */
@Preview
@Composable
fun PrivacyOverlay(
    onAgree: () -> Unit = {},
    onDisagree: () -> Unit = {},
    onFirstLinkClick: () -> Unit = {},
    onSecondLinkClick: () -> Unit = {}
) {
    // Created here and passed down, so the scroll position survives recomposition of the content
    // lambda and can drive the edge masks.
    val scrollState = rememberScrollState()
    val colors = AppTheme.colors

    // The list is rebuilt only when the text color or either link callback changes, so a caller
    // that passes new lambdas on each recomposition rebuilds it every time.
    val privacyContent = remember(
        colors.textPrimary,
        onFirstLinkClick,
        onSecondLinkClick
    ) {
        PrivacyTextBuilder.buildPrivacyItems(
            textColor = colors.textPrimary,
            onFirstLinkClick = onFirstLinkClick,
            onSecondLinkClick = onSecondLinkClick
        )
    }

    // The agree button reverses the usual colors, using surface-colored text on a textPrimary
    // background to stand out from the disagree button.
    val agreeButton = ButtonConfig(
        text = stringResource(HomeStringIds.home_privacy_agree),
        textColor = colors.surface,
        fontSize = 15.sp,
        backgroundColor = colors.textPrimary,
        pressedColor = colors.primaryPressed,
        borderColor = colors.textSecondary,
        fontWeight = FontWeight.W500
    ) {
        AppLogger.log("PrivacyDialog", "Agree button clicked")
        onAgree()
    }

    val disagreeButton = ButtonConfig(
        text = stringResource(HomeStringIds.home_privacy_disagree),
        textColor = colors.textPrimary,
        fontSize = 15.sp,
        backgroundColor = colors.secondaryButton,
        pressedColor = colors.secondaryButtonPressed,
        borderColor = colors.secondaryButtonBorder,
        fontWeight = FontWeight.W500
    ) {
        AppLogger.log("PrivacyDialog", "Disagree button clicked")
        onDisagree()
    }
    // Because the key is Unit, the toast runs once when the overlay enters composition and not on
    // later recompositions.
    LaunchedEffect(Unit) {
        ToastUtils.longToast("隐私弹窗页面当前不提供进入功能")
    }
    // Dismissal exits through AppManager.exitApp2 instead of only closing the overlay, and
    // cancelable is passed as false.
    StandardVerticalOverLay(
        bgColor = colors.surface,
        titleText = stringResource(HomeStringIds.home_privacy_title),
        titleColor = colors.textPrimary,
        contentComposable = {
            PrivacyItemsContent(
                scrollState = scrollState,
                privacyContent = privacyContent
            )
        },
        confirmButton = agreeButton,
        cancelButton = disagreeButton,
        onDismissClick = {
            AppManager.exitApp2()
        },
        cancelable = false
    )
}

@Composable
private fun PrivacyItemsContent(
    scrollState: ScrollState,
    privacyContent: List<PrivacyTextItem>,
) {
    val colors = AppTheme.colors

    // The list keeps its natural height up to 200 dp because the minimum is 0, and anything taller
    // scrolls inside the Column.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 0.dp, max = 200.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Rows are keyed by position, so identity follows the index and not the item, and a
            // reordered list reuses each slot's state.
            privacyContent.forEachIndexed { index, item ->
                key(index) {
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // With an empty prefix no Text is emitted, so the content starts flush
                        // left and skips the 4 dp gap.
                        if (item.prefix.isNotEmpty()) {
                            Text(
                                text = item.prefix,
                                style = LocalTextStyle.current.copy(
                                    color = colors.textSecondary,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.W400
                                ),
                                modifier = Modifier
                                    .alignByBaseline()
                                    .padding(end = 4.dp)
                            )
                        }
                        // weight(1f) gives the content the width left after the prefix so it wraps
                        // there, and alignByBaseline on both texts lines up their first baselines.
                        Text(
                            text = item.content,
                            modifier = Modifier
                                .weight(1f)
                                .alignByBaseline(),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400,
                            color = colors.textSecondary
                        )
                    }
                }
            }
        }

        // Shown once the list has scrolled away from the top, so it stays hidden at the resting
        // value of 0.
        if (scrollState.value > 0) {
            MaskView(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp),
                isTop = true,
                startColor = colors.surface,
                endColor = colors.mask
            )
        }
        // Shown while content remains below the visible area. For example, with 300 dp of text in
        // the 200 dp box, only this mask is drawn at value 0, and content that fits gives a
        // maxValue of 0 and no masks.
        if (scrollState.value < scrollState.maxValue) {
            MaskView(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp)
                    .align(Alignment.BottomCenter),
                isTop = true,
                startColor = colors.mask,
                endColor = colors.surface
            )
        }
    }
}

fun onFirstNoOp(): Any = Unit

fun onSecondNoOp(): Any = Unit

fun onThirdNoOp(): Any = Unit
