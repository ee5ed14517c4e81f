/*
 * Wraps three overlay composables from the overlay package so that each one is emitted inside the
 * content lambda of Overlay. Every argument is forwarded by name and left unchanged. Each wrapper
 * sets its own defaults. The JvmName annotation sets the name of the JVM class that holds these
 * top-level functions to OverlayScreens.
 */
@file:JvmName("OverlayScreens")

package app.lazy

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import app.compose.widget.ButtonConfig
import app.locale.LocaleStrings
import com.callelor.moment.common.CommonStrings
import overlay.BaseOverlay
import overlay.CommonHorizontalOverlay
import overlay.OverlayTransition
import overlay.StandardVerticalOverLay
import theme.AppTheme

/**
 * By default the overlay is visible, uses a 0.45 scrim alpha and a fade transition, and is
 * centred. An outside tap dismisses it, but back does not. onDismissAction has no default, so
 * every caller must supply it.
 */
@Composable
fun BaseOverlayEx(
    visible: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    dismissOnBack: Boolean = false,
    scrimAlpha: Float = 0.45f,
    transition: OverlayTransition = OverlayTransition.FADE,
    alignment: Alignment = Alignment.Center,
    onDismissAction: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // The overlay call is placed inside Overlay's lambda rather than emitted directly, and both
    // other wrappers follow the same pattern.
    Overlay {
        // The public parameter dismissOnClickOutside is passed on as dismissOnClick, so renaming
        // either side means keeping this mapping. The BoxScope content lambda is forwarded as it
        // is.
        BaseOverlay(
            visible = visible,
            dismissOnClick = dismissOnClickOutside,
            dismissOnBack = dismissOnBack,
            scrimAlpha = scrimAlpha,
            transition = transition,
            alignment = alignment,
            onDismissAction = onDismissAction,
            content = content
        )
    }
}

/**
 * When the button labels are not passed, they are looked up through LocaleStrings on each call.
 * Both cancelable and outside-tap dismissal default to off, and onDismissAction to a no-op.
 */
@Composable
fun CommonHorizontalOverlayEx(
    title: String,
    message: AnnotatedString? = null,
    cancelText: String = LocaleStrings.getString(CommonStrings.common_cancel),
    cancelButton: ButtonConfig = ButtonConfig.cancel(),
    confirmText: String = LocaleStrings.getString(CommonStrings.common_confirm),
    confirmButton: ButtonConfig = ButtonConfig.confirm(),
    cancelable: Boolean = false,
    dismissOnClickOutside: Boolean = false,
    transition: OverlayTransition = OverlayTransition.FADE,
    onCancelAction: () -> Unit = { },
    onConfirmAction: () -> Unit = { },
    onDismissAction: () -> Unit = { }
) {
    Overlay {
        // Each argument keeps the same name as the wrapped call's parameter, so any new parameter
        // there must also be added to this wrapper before callers can set it.
        CommonHorizontalOverlay(
            title = title,
            message = message,
            cancelText = cancelText,
            cancelButton = cancelButton,
            confirmText = confirmText,
            confirmButton = confirmButton,
            cancelable = cancelable,
            dismissOnClickOutside = dismissOnClickOutside,
            transition = transition,
            onCancelAction = onCancelAction,
            onConfirmAction = onConfirmAction,
            onDismissAction = onDismissAction
        )
    }
}

/**
 * Colors that are not passed are read from AppTheme on each call. Unlike BaseOverlayEx,
 * onDismissAction defaults to a no-op here.
 */
@Composable
fun StandardVerticalOverLayEx(
    modifier: Modifier = Modifier,
    titleColor: Color = AppTheme.colors().title,
    title: String,
    backgroundColor: Color = AppTheme.colors().background,
    content: (@Composable () -> Unit)? = null,
    primaryButton: ButtonConfig,
    secondaryButton: ButtonConfig? = null,
    onDismissAction: () -> Unit = { },
    cancelable: Boolean = false,
) {
    Overlay {
        // Only title and primaryButton lack defaults. A null content or secondaryButton is
        // forwarded as null, so the wrapped call decides how a missing body or second button is
        // handled.
        StandardVerticalOverLay(
            modifier = modifier,
            titleColor = titleColor,
            title = title,
            backgroundColor = backgroundColor,
            content = content,
            primaryButton = primaryButton,
            secondaryButton = secondaryButton,
            onDismissAction = onDismissAction,
            cancelable = cancelable,
        )
    }
}

/** CommonHorizontalOverlayEx's default cancel action: nothing. */
fun noOpCommonHorizontalCancel(): Any = Unit

/** CommonHorizontalOverlayEx's default confirm action: nothing. */
fun noOpCommonHorizontalConfirm(): Any = Unit
