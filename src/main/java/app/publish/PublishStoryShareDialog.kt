package app.publish

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.collectors.ActionClickCallback
import app.picker.ShareViewModel
import app.publish.widget.PublishShareItemCard
import app.story.feed.PointerEventHandler
import theme.AppTheme

/**
 * Share panel shown after publishing a story: a card at the top with the share channels. It
 * closes after a share, a swipe up, or 5 s (see showStoryShareDialog), then calls
 * [onDismissRequest].
 */
@Composable
fun PublishStoryShareDialog(
    dialogState: PublishStoryShareDialogState,
    onDismissRequest: () -> Unit,
) {
    val shareViewModel: ShareViewModel = viewModel(key = dialogState.id)
    val closed = remember(dialogState.id) { mutableStateOf(false) }
    val ready = remember(dialogState.id) { mutableStateOf(false) }
    val shareItems by shareViewModel.shareItems.collectAsState()

    LaunchedEffect(dialogState.id) {
        showStoryShareDialog(shareViewModel, dialogState.shareActions, dialogState.story, closed, ready)
    }
    LaunchedEffect(closed.value) {
        if (closed.value) onDismissRequest()
    }
    if (!ready.value) return

    Box(Modifier.fillMaxSize().systemBarsPadding()) {
        FlowRow(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .background(AppTheme.colors.cardBackground, RoundedCornerShape(24.dp))
                .pointerInput(Unit, PointerEventHandler(closed, 2))
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            shareItems.forEach { item ->
                PublishShareItemCard(item, ActionClickCallback(10, shareViewModel, item))
            }
        }
    }
}

internal fun isDialogVisible(state: MutableState<Boolean>): Boolean = state.value

internal fun setDialogVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setReadyState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
