package app.audiocache

import app.analytics2.AppLogEventBuilder
import android.app.Activity
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.bkbq_2
import androidx.constraintlayout.compose.bprm_2
import com.vivo.push.util.t
import app.deeplink.DensityUtils
import icons.AppIcons
import kotlinx.coroutines.flow.fgkf_2
import logging.AppLogger
import logging.Logger2
import model.Limit

/**
 * Small shared helper functions.
 */

fun validateActivityStart(activity: Activity) {}
fun validateActivityResume(activity: Activity) {}
fun validateActivityCreate(activity: Activity) {}
fun validateActivityPause(activity: Activity) {}
fun validateActivitySaveState(activity: Activity, outState: Bundle) {}
fun validateActivityStop(activity: Activity) {}
fun validateActivityDestroy(activity: Activity) {}

fun pxToDp(px: Float): Dp = DensityUtils.getPx2dp(px).dp

/**
 * Both arguments are treated as dp, and their sum is wrapped without scaling.
 */
fun addDp(a: Float, b: Float): Dp = (a + b).dp

/**
 * Folds the high 32 bits into the low 32 before truncating, as Long.hashCode does. For
 * 0x1_0000_0002 the shifted value is 1, the xor gives 0x1_0000_0003, and toInt keeps 3.
 */
fun hashLong(value: Long): Int = (value xor (value ushr 32)).toInt()

/**
 * The shape only bounds the drawn background. Content is not clipped; clipRounded does that.
 */
fun backgroundRounded(radius: Float, modifier: Modifier, color: Color): Modifier =
    modifier.background(color, RoundedCornerShape(radius.dp))

fun clipRounded(modifier: Modifier, radius: Float): Modifier =
    modifier.clip(RoundedCornerShape(radius.dp))

@Composable
fun painterResource(appIcons: AppIcons): Painter =
    androidx.compose.ui.res.painterResource(appIcons.resId())

@Composable
fun rememberState(container: bkbq_2): bkbq_2.bbb_2 {
    container.bf()
    return container.bd()
}

@Composable
fun rememberDensity(): Density = LocalDensity.current

fun randomUuid(data: String): String {
    return java.util.UUID.randomUUID().toString()
}

fun appendToString(value: String, limit: Limit): String = value + limit

/**
 * For zero "a=", flag1 true, one ",b=", flag2 false and two "", this builds "a=true,b=false". The
 * builder is returned so callers can keep appending.
 */
fun buildBooleanString(flag1: Boolean, flag2: Boolean, zero: String, one: String, two: String): StringBuilder =
    StringBuilder(zero)
        .append(flag1).append(one)
        .append(flag2).append(two)

@Composable
fun spacerHeight(height: Float, modifier: Modifier.Companion) =
    Spacer(modifier.height(height.dp))

fun bindConstraints(source: bprm_2, target: androidx.constraintlayout.compose.bd_2) {
    target.bbb(source.b())
}

fun logException(e: Exception, builder: java.lang.StringBuilder, key: String) {
    // A null message is appended as the text "null", so the log line is still written.
    builder.append(e.message)
    t.a(key, builder.toString())
}

fun logFormatted(key: String, extra: Int, label: String, logger: AppLogger, tag: String) {
    AppLogger.d(tag, key + extra + label)
}

fun logError(key: String, label: String, message: String) {
    Logger2.logE(key + label, message)
}

fun logConcat(key: String, extra: String, logger: AppLogger, label: String) {
    AppLogger.d(label, key + extra)
}

fun dispatchPair(
    builder: AppLogEventBuilder,
    keyA: String, valA: String,
    keyB: String, valB: String
) {
    // Both pairs are put before reportAsync so that neither is added after the event is handed
    // off.
    builder.putString(keyA, valA)
    builder.putString(keyB, valB)
    builder.reportAsync()
}

fun isApplierAvailable(applier: Applier<*>?): Boolean = applier != null

fun updateFlagState(current: Boolean, next: Boolean, stateFlow: fgkf_2, value: Any?): Boolean {
    return stateFlow.bd(value, next)
}

fun logConcatTag(key: String, extra: String, logger: AppLogger, label: String) {
    AppLogger.w(label, key + extra)
}
