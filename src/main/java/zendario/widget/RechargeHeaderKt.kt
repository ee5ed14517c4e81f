/*
 * Draws a header for a recharge prompt: a bold title row above one line of hint text that holds a
 * clickable link. The points view model is fetched once from the shared sync view model, and its
 * UI state is collected so the click handler can log the current points total. Which message
 * appears depends on whether targetPinecones is given. Clicking the link logs an analytics event
 * built from the DetailState, then calls onPointsDetailClick.
 */
package zendario.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.analytics2.AppLogEventBuilder
import app.locale.LocaleStrings
import app.main.MainViewModels
import com.callelor.moment.home.HomeStringIds
import richtext.LinkTextHelper
import detail.DetailState
import app.profile.points.PointsViewModel
import theme.AppTheme

@Composable
fun InsufficientRechargeHeader(
    targetPinecones: Int? = null,
    initParam: DetailState,
    onPointsDetailClick: () -> Unit
) {
    // remember keeps the same view model across recompositions instead of looking it up on every
    // pass.
    val pointsViewModel: PointsViewModel =
        remember { MainViewModels.getSyncViewModel().pointsViewModel }
    // Collecting the flow makes this composable recompose whenever the points state changes.
    val pointsState by pointsViewModel.pointsUiState.collectAsState()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .heightIn(min = 36.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = stringResource(HomeStringIds.home_ai_recharge_unlock),
                color = AppTheme.getColors().textColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start
            )
        }

        val mTextColor = AppTheme.getColors().textColor
        val mHintColor = AppTheme.getColors().hintColor
        // The styled text is keyed on the text color, so a change of theme color rebuilds it with
        // the new colors.
        val displayText = remember(mTextColor) {
            // A non-null target is formatted into the cost message, for example 30 fills that
            // message's argument; null falls back to the generic recharge-continue message.
            val rawText = if (targetPinecones != null) {
                LocaleStrings.getString(
                    HomeStringIds.home_flavor_insufficient_cost,
                    targetPinecones
                )
            } else {
                LocaleStrings.getString(HomeStringIds.home_flavor_recharge_continue)
            }

            // The link portion takes the main text color and the remaining text takes the hint
            // color.
            LinkTextHelper.buildClickableText(
                content = rawText,
                textColor = mHintColor,
                linkColor = mTextColor
            ) {
                val eventBuilder = AppLogEventBuilder.create(
                    "songguo_purchase_panel_click",
                    "click_name",
                    "view_detail"
                )
                eventBuilder.putString("current_page", initParam.page)
                eventBuilder.putBoolean("is_edit", initParam.isEdit)
                eventBuilder.putAll(initParam.extraParams)
                // When no points data is loaded, the total falls back to an empty value, so the
                // key is still sent.
                eventBuilder.putString(
                    "current_songguo_num",
                    (pointsState.pineconesData?.getTotal() ?: "").toString()
                )
                // The event is reported before the caller's handler runs.
                eventBuilder.report()
                onPointsDetailClick.invoke()
            }
        }

        // Auto-sizing steps the font down from 15sp toward 5sp in 1sp steps so the message fits on
        // its single line.
        Text(
            text = displayText,
            color = mHintColor,
            autoSize = TextAutoSize.StepBased(
                minFontSize = 5.sp,
                maxFontSize = 15.sp,
                stepSize = 1.sp
            ),
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            maxLines = 1
        )
    }
}
