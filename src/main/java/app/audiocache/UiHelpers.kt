package app.audiocache

import app.analytics2.AppLogEventBuilder
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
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
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import app.deeplink.DensityUtils
import icons.AppIcons
import kotlinx.coroutines.flow.MutableStateFlow
import logging.AppLogger
import logging.Logger2

/**
 * Small shared helper functions.
 */
object UiHelpers {

@JvmStatic
fun validateActivityStart(activity: Activity) {}
@JvmStatic
fun validateActivityResume(activity: Activity) {}
@JvmStatic
fun validateActivityCreate(activity: Activity) {}
@JvmStatic
fun validateActivityPause(activity: Activity) {}
@JvmStatic
fun validateActivitySaveState(activity: Activity, outState: Bundle) {}
@JvmStatic
fun validateActivityStop(activity: Activity) {}
@JvmStatic
fun validateActivityDestroy(activity: Activity) {}

/** The lifecycle callbacks under the names AppLogInitializer calls them by. */
fun onActivityStarted(activity: Activity) = validateActivityStart(activity)
fun onActivityResumed(activity: Activity) = validateActivityResume(activity)
fun onActivityCreated(activity: Activity) = validateActivityCreate(activity)
fun onActivityPaused(activity: Activity) = validateActivityPause(activity)
fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = validateActivitySaveState(activity, outState)
fun onActivityStopped(activity: Activity) = validateActivityStop(activity)
fun onActivityDestroyed(activity: Activity) = validateActivityDestroy(activity)

fun pxToDp(px: Float): Dp = DensityUtils.getPx2dp(px).dp

/** [pxToDp] for the callers that hand it a whole number of pixels. */
fun pxToDp(px: Number): Dp = pxToDp(px.toFloat())

/** [pxToDp] as the constraint blocks call it in this scope, on the pixel value. */
@JvmName("floatPxToDp")
fun Float.pxToDp(): Dp = pxToDp(this)

/**
 * Both arguments are treated as dp, and their sum is wrapped without scaling.
 */
fun addDp(a: Float, b: Float): Dp = (a + b).dp

/** [addDp] for the callers that hand it a whole number. */
fun addDp(a: Number, b: Float): Dp = addDp(a.toFloat(), b)

/** [addDp] under the name the voice pager calls it by. */
fun adjustDp(a: Number, b: Float): Dp = addDp(a, b)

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

/** [backgroundRounded] for the callers that hand it a whole number of dp. */
fun backgroundRounded(radius: Number, modifier: Modifier, bgColor: Color): Modifier =
    backgroundRounded(radius.toFloat(), modifier, bgColor)

fun clipRounded(modifier: Modifier, radius: Float): Modifier =
    modifier.clip(RoundedCornerShape(radius.dp))

/** [clipRounded] for the callers that hand it a whole number of dp. */
@JvmStatic
fun clipRounded(modifier: Modifier, cornerRadius: Number): Modifier =
    clipRounded(modifier, cornerRadius.toFloat())

/** [clipRounded] under the name the input bar calls it by. */
fun roundedCorners(modifier: Modifier, cornerRadius: Number): Modifier = clipRounded(modifier, cornerRadius)

@JvmStatic
@Composable
fun painterResource(appIcons: AppIcons): Painter =
    androidx.compose.ui.res.painterResource(appIcons.resId())

fun rememberState(container: ConstraintLayoutScope): ConstraintLayoutScope.ConstrainedLayoutReferences {
    container.reset()
    return container.createRefs()
}

@Composable
fun rememberDensity(): Density = LocalDensity.current

fun randomUuid(data: String): String {
    return java.util.UUID.randomUUID().toString()
}

/** [randomUuid] for the callers that hand it no text. */
fun randomUuid(): String = randomUuid("")

fun appendToString(value: String, limit: Any?): String = value + limit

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

/** [spacerHeight] for the callers that hand it a whole number of dp. */
@Composable
fun spacerHeight(height: Number, modifier: Modifier.Companion) =
    spacerHeight(height.toFloat(), modifier)

@Composable
fun spacerWidth(width: Float, modifier: Modifier.Companion) =
    Spacer(modifier.width(width.dp))

fun bindConstraints(source: Dimension.Companion, target: ConstrainScope) {
    target.width = source.fillToConstraints
}

fun logException(e: Exception, builder: java.lang.StringBuilder, key: String) {
    // A null message is appended as the text "null", so the log line is still written.
    builder.append(e.message)
    AppLogger.d(key, builder.toString())
}

fun logFormatted(key: String, extra: Int, label: String, logger: AppLogger, tag: String) {
    AppLogger.d(tag, key + extra + label)
}

fun logError(key: String, label: String?, message: String) {
    Logger2.logE(key + label, message)
}

/** [logError] under the name the custom style's regenerate listener calls it by. */
fun logWithMessage(key: String, label: String?, message: String) = logError(key, label, message)

@JvmStatic
fun logConcat(key: String, extra: String?, logger: AppLogger, label: String) {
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

/** [dispatchPair] under the name the login page's close click calls it by. */
fun dispatchLog(
    builder: AppLogEventBuilder,
    keyA: String, valA: String,
    keyB: String, valB: String
) = dispatchPair(builder, keyA, valA, keyB, valB)

/** [dispatchPair] under the name the question option events call it by. */
fun putStrings(
    builder: AppLogEventBuilder,
    keyA: String, valA: String,
    keyB: String, valB: String
) = dispatchPair(builder, keyA, valA, keyB, valB)

fun isApplierAvailable(applier: Applier<*>?): Boolean = applier != null

@JvmStatic
fun compareAndSetBoolean(current: Boolean, next: Boolean, stateFlow: MutableStateFlow<Boolean>, value: Any?): Boolean {
    return stateFlow.compareAndSet(value as Boolean, next)
}

/** [compareAndSetBoolean] under the name the collectors' retry loops call it by. */
@JvmStatic
fun compareAndSet(current: Boolean, next: Boolean, stateFlow: MutableStateFlow<Boolean>, value: Any?): Boolean =
    compareAndSetBoolean(current, next, stateFlow, value)

fun logConcatTag(key: String, extra: String?, logger: AppLogger, label: String) {
    AppLogger.w(label, key + extra)
}

/** Logs [prefix] followed by [value] as an error line. */
@JvmStatic
fun logWithPrefix(prefix: String, value: String?, logger: AppLogger, tag: String) {
    AppLogger.e(tag, prefix + value)
}

/** The same error line as [logWithPrefix]. */
@JvmStatic
fun logPrefixed(prefix: String, value: String?, logger: AppLogger, tag: String) = logWithPrefix(prefix, value, logger, tag)

/** [logWithPrefix] under the name the role history loader calls it by. */
fun logErrorTo(prefix: String, value: String?, logger: AppLogger, tag: String) = logWithPrefix(prefix, value, logger, tag)

fun getDrawable(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

/** Pull-to-refresh timings in ms: settle before the spin, one full spin, pause before the snap back. */
const val ANIMATION_PREPARATION_DELAY = 50L
const val REFRESH_ANIMATION_DURATION = 800
const val REFRESH_ANIMATION_GROUP_SPACING = 100L
}
