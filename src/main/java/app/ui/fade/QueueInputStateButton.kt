/*
 * Draws a rounded queue status bar: one line of text giving the wait in minutes, with a breathing
 * cursor beside it, and a cancel area on the right. The minutes value picks one of two string
 * resources, and that text is placed inside a status string. A cancel tap passes a one-second
 * debounce kept in remembered state before the optional callback runs. An overload forwards a
 * queue position as the minutes value, and two helpers repeat the debounce and the preview call
 * outside composition.
 */
package app.ui.fade

import android.os.SystemClock
import mellazo.typing.BreathingCursor
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.audiocache.UiHelpers
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.home.HomeStringIds
import dimens.AddStoryDimens
import theme.AppTheme

@Composable
fun QueueInputStateButton(
    modifier: Modifier = Modifier,
    minutes: Int = 0,
    onClick: (() -> Unit)? = null,
) {
    // remember keeps the last accepted tap time across recompositions, so the debounce window
    // survives redraws. It starts at 0, so the first tap is compared against the clock's zero
    // point.
    var lastClickTime = remember { mutableLongStateOf(0L) }
    Box(
        modifier = UiHelpers.backgroundRounded(28, modifier, AppTheme.colors.surfaceBackground),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the status part whatever width the cancel box leaves, so the cancel
            // label keeps its full size.
            Row(
                modifier = Modifier
                    .padding(start = 20.dp)
                    .weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Zero or a negative value takes the under-one-minute text; 3 formats the minutes
                // string with 3.
                val queueTime = if (minutes < 1) {
                    stringResource(HomeStringIds.home_queue_time_under_1min)
                } else {
                    stringResource(HomeStringIds.home_queue_time_minutes, minutes)
                }
                
                val text = stringResource(HomeStringIds.home_queue_status_with_time, queueTime)

                // The weight lets the text sit beside the cursor. Auto-size steps the font down
                // from 17sp toward 10sp before the one-line ellipsis cuts it.
                Text(
                    text = text,
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.primaryText,
                    autoSize = TextAutoSize.StepBased(minFontSize = 10.sp, maxFontSize = 17.sp),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Left,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Spacer(modifier = Modifier.width(8.dp))
                BreathingCursor()
            }
            // Cancel
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .clickable(
                        interactionSource = null,
                        indication = null,
                        onClick = {
                            // Ignore repeated taps within one second
                            val now = SystemClock.elapsedRealtime()
                            if (now - lastClickTime.longValue > 1000L) {
                                // The time is stored only when a tap is accepted, so each gap is
                                // measured from the last accepted tap. Example: taps at 5000, 5600
                                // and 6100 ms call onClick at 5000, ignore 5600 and call it again
                                // at 6100, since 1100 > 1000.
                                lastClickTime.longValue = now
                                onClick?.invoke()
                            }
                        },                    )
                    .padding(horizontal = 20.dp, vertical = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(CommonStrings.common_cancel),
                    color = AppTheme.colors.actionText,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}

/**
 * The preview shows minutes = 3 at the story button height. It passes no onClick, so a tap there
 * only updates the stored time.
 */
@Preview
@Composable
fun QueueInputStateButtonPreview() {
    QueueInputStateButton(
        modifier = Modifier
            .fillMaxWidth()
            .height(AddStoryDimens.buttonHeight),
        minutes = 3
    )
}

/** The cancel tap: repeated taps within one second are ignored. */
fun debouncedClick(onClick: (() -> Unit)?, lastClickTime: androidx.compose.runtime.MutableLongState): Any {
    // This uses the same rule as the inline handler, but takes the state as a parameter and
    // returns Unit typed as Any.
    val now = SystemClock.elapsedRealtime()
    if (now - lastClickTime.longValue > 1000L) {
        lastClickTime.longValue = now
        onClick?.invoke()
    }
    return Unit
}

/** Restart of [QueueInputStateButtonPreview]. */
fun invokePreview(changed: Int, composer: androidx.compose.runtime.Composer, force: Int): Any {
    // The composable lambda is cast to a plain function of composer and flags and called with the
    // lowest bit of changed set; force is not read.
    val content: @Composable () -> Unit = { QueueInputStateButtonPreview() }
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}

/** [QueueInputStateButton] under the names the AI chat bottom button passes its queue place and cancel by. */
@Composable
fun QueueInputStateButton(
    queuePosition: Int,
    modifier: Modifier = Modifier,
    onCancelClick: (() -> Unit)? = null,
) {
    // queuePosition goes straight into minutes, so position 0 shows the under-one-minute text.
    QueueInputStateButton(modifier = modifier, minutes = queuePosition, onClick = onCancelClick)
}
