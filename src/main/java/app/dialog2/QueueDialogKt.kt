/*
 * Picks one of two queue dialogs and wraps the caller's callbacks so each user action is reported
 * before it takes effect. QueueDialog shows the fallback dialog only when showFallback is set and
 * fallbackText is non-empty; otherwise it shows the normal dialog, and it passes waitMinutes to
 * either one as count. Each private dialog fires its onShow once, when it enters composition, and
 * routes its buttons back through the lambdas QueueDialog built. The top-level action functions
 * repeat the same report-then-act sequences outside composition, and the previews render each
 * dialog with fixed sample values.
 */
@file:JvmName("QueueDialogKt")

package app.dialog2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import app.compose.widget.ButtonConfig
import overlay.CommonHorizontalOverlay
import app.compose.widget.StandardVerticalDialog
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.home.HomeStringIds
import theme.AppTheme

/**
 * Shows the fallback dialog when [showFallback] is set and [fallbackText] is not empty,
 * otherwise the normal queue dialog. [count] is not used by the dialog itself.
 * [onExposure] receives the dialog type when shown (1 = fallback, 2 = normal),
 * [onClick] receives the dialog type and the chosen action.
 */
@Composable
fun QueueDialog(
    count:         Int,
    isExperience:  Boolean = false,
    waitMinutes:   Int = 0,
    fallbackText:  String? = null,
    showFallback:  Boolean = false,
    onConfirm:     () -> Unit,
    onSwitchModel: () -> Unit = {},
    onExposure:    ( Int ) -> Unit = {},
    onClick:       ( Int, String ) -> Unit = { _, _ -> },
    onDismiss:     () -> Unit = onConfirm,
) {
    // isNullOrEmpty smart-casts fallbackText to a non-null String inside this branch, which is
    // what lets it fill the non-null modelDisplayName. With showFallback true and fallbackText "",
    // the normal dialog is shown instead.
    if ( showFallback && !fallbackText.isNullOrEmpty() ) {
        // The fallback dialog sends both its cancel button and an outside dismiss to
        // onContinueWaiting, so either one reports (1, "wait") before onDismiss runs.
        QueueFallbackDialog(
            count             = waitMinutes,
            modelDisplayName  = fallbackText,
            onShow            = { onExposure( 1 ) },
            onContinueWaiting = {
                onClick( 1, "wait" )
                onDismiss()
            },
            onConfirmSwitch   = {
                onClick( 1, "change_model" )
                onSwitchModel()
            },
        )
    } else {
        // onDismiss is passed through unwrapped, so only the button reports (2, "wait"). A dismiss
        // request calls onDismiss with no report, and because onDismiss defaults to onConfirm, it
        // calls onConfirm silently.
        QueueNormalDialog(
            count        = waitMinutes,
            isExperience = isExperience,
            onShow       = { onExposure( 2 ) },
            onConfirm    = {
                onClick( 2, "wait" )
                onConfirm()
            },
            onDismiss    = onDismiss,
        )
    }
}

@Composable
private fun QueueFallbackDialog(
    count:             Int,
    modelDisplayName:  String,
    onShow:            () -> Unit = {},
    onContinueWaiting: () -> Unit,
    onConfirmSwitch:   () -> Unit,
) {
    // The Unit key runs the effect once per entry into composition, with the onShow captured at
    // that time, so a recomposition does not report exposure again. Switching branches makes the
    // other dialog enter composition and fire its own effect.
    LaunchedEffect( Unit ) {
        onShow()
    }
    // The wait time fills the title's placeholder, and the model text is shown as the message with
    // no styling.
    CommonHorizontalOverlay(
        title = stringResource( HomeStringIds.home_queue_fallback_title, count ),
        message =
            AnnotatedString( modelDisplayName ),
        cancelText = stringResource( HomeStringIds.home_queue_continue_waiting ),
        confirmText = stringResource( HomeStringIds.home_queue_confirm_switch ),
        onCancelAction = onContinueWaiting, onDismissAction = onContinueWaiting,
        onConfirmAction = onConfirmSwitch,
    )
}

@Composable
private fun QueueNormalDialog(
    count:         Int,
    isExperience:  Boolean = false,
    onShow:        () -> Unit = {},
    onConfirm:     () -> Unit,
    onDismiss:     () -> Unit = onConfirm,
) {
    // This runs once per entry into composition, as in the fallback dialog, and sends exposure
    // type 2 through QueueDialog's wrapper.
    LaunchedEffect( Unit ) {
        onShow()
    }
    val titleRes   = if ( isExperience ) HomeStringIds.home_queue_edit_title
                     else                HomeStringIds.home_queue_generate_title
    val titleStr  = stringResource( titleRes )
    // Any value below 1, including zero or a negative number, uses the under-one-minute text. For
    // example, count 3 formats the minutes string with 3.
    val initStr   = if ( count < 1 ) stringResource( HomeStringIds.home_queue_time_under_1min )
                     else            stringResource( HomeStringIds.home_queue_time_minutes, count )
    // The time phrase built above is embedded in the body, and isExperience picks both the title
    // and the body variant.
    val bodyStr    = if ( isExperience ) stringResource( HomeStringIds.home_queue_edit_content_v2, initStr )
                     else                stringResource( HomeStringIds.home_queue_generate_content_v2, initStr )
    val gotItLabel = stringResource( CommonStrings.common_got_it )
     // The dialog has a single primary button, so confirm is the only action it reports.
     StandardVerticalDialog(
        titleText = titleStr,
        contentText = {
            Text(
                text = bodyStr,
                color = AppTheme.colors().secondaryText,
                fontSize = 15.sp,
                textAlign = TextAlign.Start,
                lineHeight = 20.sp
            )
        },
        buttonPrimary = ButtonConfig.primary( gotItLabel, onClick = onConfirm ),
        onDismissRequest = onDismiss,
    )

}

/* ── 预览 ────────────────────────────────────────────────────── */

@Preview
@Composable
fun QueueFallbackDialogPreview() {
    // With count 30, the title placeholder is filled with 30.
    QueueFallbackDialog(
        count             = 30,
        modelDisplayName  = "切换至应急模式，可立即生成故事",
        onContinueWaiting = {},
        onConfirmSwitch   = {},
    )
}

@Preview
@Composable
fun QueueDialogPreview() {
    // showFallback keeps its false default, so this preview renders the normal dialog with
    // waitMinutes 3 in the body. count does not affect the output.
    QueueDialog(
        count         = 5,
        isExperience  = false,
        waitMinutes   = 3,
        onConfirm     = {},
    )
}

// The fallback dialog composed again with the same arguments ([changed] and [default] are the
// caller's masks).
@Composable
internal fun queueFallbackDialogScope(
    count: Int,
    modelDisplayName: String,
    onShow: () -> Unit,
    onContinueWaiting: () -> Unit,
    onConfirmSwitch: () -> Unit,
    changed: Int,
    default: Int,
): Any {
    // All five callbacks are forwarded explicitly, so the onShow given here replaces the dialog's
    // no-op default. Unit is returned to satisfy the Any return type.
    QueueFallbackDialog(count, modelDisplayName, onShow, onContinueWaiting, onConfirmSwitch)
    return Unit
}

/** The fallback dialog's confirm: reports (1, "change_model"), then switches the model. */
fun confirmAction(onClick: (Int, String) -> Unit, onSwitchModel: () -> Unit): Any {
    // The report comes before the action, which matches the order used in QueueDialog's fallback
    // confirm lambda.
    onClick(1, "change_model")
    onSwitchModel()
    return Unit
}

/** The fallback dialog's cancel (continue waiting): reports (1, "wait"), then dismisses. */
fun cancelAction(onClick: (Int, String) -> Unit, onDismiss: () -> Unit): Any {
    // This is the same report-then-act order as the fallback dialog's continue-waiting path.
    onClick(1, "wait")
    onDismiss()
    return Unit
}

/** The normal dialog's button: reports (2, "wait"), then confirms. */
fun dismissAction(onClick: (Int, String) -> Unit, onConfirm: () -> Unit): Any {
    // This pairs with type 2, the normal dialog, even though it is named as a dismiss. It calls
    // onConfirm, not onDismiss.
    onClick(2, "wait")
    onConfirm()
    return Unit
}

/** The fallback dialog is shown (ArgumentDispatchAction case 9). */
fun reportFallbackDialogShown(onExposure: (Int) -> Unit): Any = onExposure(1)

/** The normal queue dialog is shown (ArgumentDispatchAction case 10). */
fun reportNormalDialogShown(onExposure: (Int) -> Unit): Any = onExposure(2)

/** QueueDialogPreview's restart: composes it again. */
@Composable
fun queuePreviewScope(changed: Int): Any {
    QueueDialogPreview()
    return Unit
}

/** QueueFallbackDialogPreview's restart: composes it again. */
@Composable
fun queueFallbackPreviewScope(changed: Int): Any {
    QueueFallbackDialogPreview()
    return Unit
}

/** The default onPopupShow: nothing is done. */
fun queueDialogNoOpWithCount(count: Int): Any = Unit
