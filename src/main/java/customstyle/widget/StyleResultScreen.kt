package customstyle.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.MutableState
import app.compose.widget.CommonDialog
import app.voice.ActionDispatchLambda
import com.callelor.moment.common.CommonStrings
import app.locale.LocaleStrings
import ui.toast.ToastUtils
import app.ui.debounceClick
import coil3.compose.AsyncImage
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleDraft
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleStatus
import com.callelor.moment.home.page.zendario.customstyle.data.GenerationComplete
import com.callelor.moment.home.page.zendario.customstyle.data.GeneratingStep
import theme.AppTheme

/**
 * 自定义风格生成结果页：生成中显示动画与进度提示；完成后显示封面、名称和预览图，
 * 可重试失败的图、换参考图、改名或保存。
 */
@Composable
fun StyleResultScreen(
    draft: CustomStyleDraft,
    onRetryFailed: () -> Unit,
    onRetryAll: () -> Unit,
    onCancel: () -> Unit,
    onBack: () -> Unit,
    onEditName: () -> Unit,
    onSave: () -> Unit,
    tipShown: Boolean,
    onTipShown: () -> Unit,
    onEditReferences: () -> Unit,
    isSaving: Boolean,
    isRegeneratingCover: Boolean,
) {
    val generating = draft.step is GeneratingStep
    val failed = draft.generationStatus as? CustomStyleStatus.Failed
    // Leaving while generating asks first and then cancels the round; leaving after every image
    // failed offers a retry; otherwise back only leaves.
    val allFailed = failed != null && draft.currentImages.none { !it.url.isNullOrEmpty() }
    val cancelConfirm = remember { mutableStateOf(false) }
    val allFailedShown = remember { mutableStateOf(false) }
    val leave = StateToggleAction(generating, allFailed, onBack, cancelConfirm, allFailedShown, 0)
    val backGesture = StateToggleAction(generating, allFailed, onBack, cancelConfirm, allFailedShown, 1)
    BackHandler { backGesture.invoke() }
    if (cancelConfirm.value) CancelConfirmDialog(ActionDispatchLambda(onCancel, cancelConfirm, 2) as () -> Unit, { cancelConfirm.value = false })
    if (allFailedShown.value) AllFailedDialog(ActionDispatchLambda(onRetryAll, allFailedShown, 4) as () -> Unit, ActionDispatchLambda(onBack, allFailedShown, 3) as () -> Unit)
    val message = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(draft.generationStatus) { StyleResultMessageUpdater(draft.generationStatus, message)() }
    // The result tip counts as shown once a finished result has been on screen.
    LaunchedEffect(draft.generationStatus) {
        if (!tipShown && draft.generationStatus == GenerationComplete) onTipShown()
    }

    StyleInfoLayout(
        onBack = { leave.invoke() },
        trailingContent = if (!generating) {
            { Text(stringResource(HomeStringIds.home_style_rename_action), Modifier.debounceClick { onEditName() }, color = AppTheme.colors.textPrimary, fontSize = 15.sp) }
        } else null,
        headerContent = {
            Box(
                Modifier.size(200.dp).clip(RoundedCornerShape(20.dp)).background(AppTheme.colors.placeholder),
                contentAlignment = Alignment.Center
            ) {
                if (draft.coverUrl.isNotEmpty()) {
                    AsyncImage(draft.coverUrl.toDownloadUrl(), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                }
                if (generating || isRegeneratingCover) {
                    BoxWithConstraints(Modifier.fillMaxSize(), contentAlignment = Alignment.Center, content = StyleResultScreenSingletons.content)
                }
            }
        },
        bodyContent = {
            Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(draft.styleName.ifEmpty { draft.generatedName.orEmpty() }, color = AppTheme.colors.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.W600)
                Row(Modifier.padding(top = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    draft.currentImages.forEach { image ->
                        Box(Modifier.size(72.dp).clip(RoundedCornerShape(12.dp)).background(AppTheme.colors.placeholder)) {
                            image.url?.let { AsyncImage(it.toDownloadUrl(), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop) }
                        }
                    }
                }
                (failed?.errorMessage?.takeIf { it.isNotEmpty() } ?: message.value)?.let {
                    Text(it, Modifier.padding(top = 12.dp), color = AppTheme.colors.textSecondary, fontSize = 13.sp)
                }
            }
        },
        footerContent = {
            Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                when {
                    failed?.canRetry == true -> ResultButton(stringResource(HomeStringIds.home_style_generate_retry), true, false, onRetryAll)
                    generating -> ResultButton(stringResource(HomeStringIds.home_style_still_generating), false, false, ActionThunk(3) as () -> Unit)
                    else -> {
                        // Placeholders keep no url, so any left after a round are images to retry.
                        if (draft.currentImages.any { it.url.isNullOrEmpty() }) {
                            ResultButton(stringResource(HomeStringIds.home_ai_regenerate_action), false, false, onRetryFailed)
                        }
                        ResultButton(stringResource(HomeStringIds.home_style_regenerate), false, false, onEditReferences)
                        ResultButton(stringResource(HomeStringIds.home_style_save_action), true, isSaving, onSave)
                    }
                }
            }
        },
    )
}

@Composable
private fun ResultButton(text: String, primary: Boolean, loading: Boolean, onClick: () -> Unit) {
    Box(
        Modifier.fillMaxWidth().height(52.dp).clip(RoundedCornerShape(26.dp))
            .background(if (primary) AppTheme.colors.primary else AppTheme.colors.surface)
            .debounceClick(enabled = !loading, onClick = SwitchThunk2(9, onClick) as () -> Unit),
        contentAlignment = Alignment.Center
    ) {
        if (loading) {
            CircularProgressIndicator(Modifier.size(20.dp), color = AppTheme.colors.onPrimary, strokeWidth = 2.dp)
        } else {
            Text(text, color = if (primary) AppTheme.colors.onPrimary else AppTheme.colors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.W600)
        }
    }
}

internal fun noOpPageAction(): Any = Unit

internal fun noOpAction(): Any = Unit

internal fun noOpAction3(): Any = Unit

internal fun showStillGeneratingToast(): Any = ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_style_still_generating))

internal fun emptyForceExitAction(): Any = Unit

internal fun noOpDismissAction(): Any = Unit

internal fun invokeAction(action: () -> Unit): Any = action()

internal fun invokeButtonAction(onClick: () -> Unit): Any = onClick()

/** The title bar's back arrow: see [StyleResultScreen] for the three outcomes. */
internal fun handleBackPress(generating: Boolean, allFailed: Boolean, onLeave: () -> Unit, cancelConfirm: MutableState<Boolean>, allFailedShown: MutableState<Boolean>): Any {
    when {
        generating -> cancelConfirm.value = true
        allFailed -> allFailedShown.value = true
        else -> onLeave()
    }
    return Unit
}

/** The system back gesture, handled as the back arrow. */
internal fun handleBackGesture(generating: Boolean, allFailed: Boolean, onLeave: () -> Unit, cancelConfirm: MutableState<Boolean>, allFailedShown: MutableState<Boolean>): Any =
    handleBackPress(generating, allFailed, onLeave, cancelConfirm, allFailedShown)

/** Asks before leaving a round that is still generating; confirming cancels it. */
@Composable
private fun CancelConfirmDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    CommonDialog(
        title = stringResource(HomeStringIds.home_style_exit_confirm),
        confirmText = stringResource(CommonStrings.common_confirm),
        cancelText = stringResource(CommonStrings.common_cancel),
        onConfirm = onConfirm,
        onCancel = onDismiss,
    )
}

/** Every image of the round failed: retry it, or leave. */
@Composable
private fun AllFailedDialog(onRetry: () -> Unit, onLeave: () -> Unit) {
    CommonDialog(
        title = stringResource(HomeStringIds.home_style_create_failed),
        confirmText = stringResource(HomeStringIds.home_style_generate_retry),
        cancelText = stringResource(CommonStrings.common_cancel),
        onConfirm = onRetry,
        onCancel = onLeave,
    )
}

/** An alert with [message] whose one button leaves the screen. */
@Composable
private fun ForceExitAlertDialog(message: String, onExit: () -> Unit) {
    CommonDialog(title = message, confirmText = stringResource(CommonStrings.common_got_it), onConfirm = onExit)
}

// The dialogs composed again with the same arguments ([changed] is the caller's mask).
@Composable
internal fun updateCancelConfirmDialog(onConfirm: () -> Unit, onDismiss: () -> Unit, changed: Int): Any {
    CancelConfirmDialog(onConfirm, onDismiss)
    return Unit
}

@Composable
internal fun updateAllFailedDialog(onRetry: () -> Unit, onLeave: () -> Unit, changed: Int): Any {
    AllFailedDialog(onRetry, onLeave)
    return Unit
}

@Composable
internal fun updateForceExitAlertDialog(changed: Int, message: String, onExit: () -> Unit): Any {
    ForceExitAlertDialog(message, onExit)
    return Unit
}

// The result screen's empty default callbacks (ProviderDispatch kinds 28 and above).
fun emptyItemAction(): Any = Unit

fun noOpCallback(): Any = Unit

/** Closes the state's dialog, menu or popup, then runs its action. */
private fun closeAndInvoke(action: () -> Unit, shown: MutableState<Boolean>): Any {
    shown.value = false
    action()
    return Unit
}

/** The cancel-confirm dialog's confirm: the dialog closes, then generation is cancelled. */
fun cancelAndInvoke(action: () -> Unit, shown: MutableState<Boolean>): Any = closeAndInvoke(action, shown)

/** The all-failed dialog's leave button: the dialog closes, then the page leaves. */
fun dismissExitAndInvoke(action: () -> Unit, shown: MutableState<Boolean>): Any = closeAndInvoke(action, shown)

/** The all-failed dialog's retry button: the dialog closes, then all are retried. */
fun dismissAndInvoke(action: () -> Unit, shown: MutableState<Boolean>): Any = closeAndInvoke(action, shown)

/** A menu option: the menu closes, then its action runs. */
fun closeMenuAndInvoke(action: () -> Unit, shown: MutableState<Boolean>): Any = closeAndInvoke(action, shown)

/** A popup option: the popup closes, then its action runs. */
fun closePopupAndInvoke(action: () -> Unit, shown: MutableState<Boolean>): Any = closeAndInvoke(action, shown)

@JvmName("itemKey")
fun resultItemKey(item: com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleItem): Any = item.id
