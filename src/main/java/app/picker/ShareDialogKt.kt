/*
 * Shows a share dialog for an optional story. It derives the story and author ids from the item
 * and hands them once to a ShareViewModel. It then renders ShareDialogContent from the view
 * model's share-item flow. Taps go to the view model, and a second callback reports a
 * share_panel_show event with the story, author and source.
 */
@file:JvmName("ShareDialogKt")

package app.picker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics2.AppLogEventBuilder
import app.audiocache.UiHelpers
import app.brinonex.BrinoNexItem
import app.tabs2.TabItem
import sharedialog.ShareDialogContent

@Composable
fun ShareDialog(
    initialShareData: List<TabItem>,
    onDismiss: () -> Unit,
    storyItem: BrinoNexItem? = null,
    shareSource: String = "feed",
    hideFollow: Boolean = false
) {
    val viewModel: ShareViewModel = viewModel()
    val shareItems by viewModel.shareItemsFlow.collectAsState()
    val storyId = storyItem?.baseStory?.storyId.orEmpty()
    val targetId = storyItem?.baseStory?.creator?.userId.orEmpty()
    // True only when follow is not hidden and the creator is both following and a follower; a null
    // story or creator makes the comparison with true fail, giving false.
    val isFollowed = !hideFollow &&
        storyItem?.baseStory?.creator?.let { it.isFollowing && it.isFollower } == true

    // Keyed on Unit, so initialize runs once when the dialog enters composition, and later
    // parameter changes do not reach the view model.
    LaunchedEffect(Unit) {
        viewModel.initialize(
            shareItemList = initialShareData,
            onDismiss = onDismiss,
            groupId = storyId,
            authorId = targetId,
            shareType = "group",
            shareSource = shareSource,
            reqId = storyItem?.reqId.orEmpty(),
            groupType = storyItem?.baseStory?.projectType?.toString().orEmpty(),
            visibilitySettings = storyItem?.baseStory?.visibleType?.toString().orEmpty(),
            permissionNotSupported = isFollowed,
            story = storyItem?.baseStory
        )
    }

    val onShareItemClicked = remember(viewModel) {
        { item: TabItem -> viewModel.onShareItemClicked(item) }
    }
    // Keyed on the three values the event captures, so the lambda is rebuilt whenever one changes
    // and never logs stale ids.
    val onPreviewDismiss = remember(storyId, targetId, shareSource) {
        {
            val builder = AppLogEventBuilder.create("share_panel_show", "group_id", storyId)
            builder.putString("author_id", targetId)
            UiHelpers.dispatchPair(builder, "share_type", "group", "share_source", shareSource)
        }
    }

    ShareDialogContent(
        shareItems = shareItems,
        onShareItemClicked = onShareItemClicked,
        onDismiss = onDismiss,
        onPreviewDismiss = onPreviewDismiss,
    )
}

@Preview
@Composable
fun ShareDialogPreview() {
    ShareDialog(
        initialShareData = emptyList(),
        onDismiss = {},
        storyItem = null,
        shareSource = "feed",
        hideFollow = false
    )
}

/** The preview's dismiss callback. */
fun onPreviewDismiss(): Any = Unit

/** Restart of [ShareDialogPreview]. */
fun recomposePreview(changed: Int, composer: androidx.compose.runtime.Composer, force: Int): Any {
    val content: @Composable () -> Unit = { ShareDialogPreview() }
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}

/** A tap on a share item hands it to the view model. */
fun onShareItemClick(viewModel: ShareViewModel, item: TabItem): Any {
    viewModel.onShareItemClicked(item)
    return Unit
}

/** The share panel shows (TaskDispatch's default case): reported with the story, its author and the source. */
fun logSharePanelShow(storyId: String, targetId: String, shareSource: String): Any {
    // Builds the same event as the onPreviewDismiss lambda inside ShareDialog, field for field.
    val builder = AppLogEventBuilder.create("share_panel_show", "group_id", storyId)
    builder.putString("author_id", targetId)
    UiHelpers.dispatchPair(builder, "share_type", "group", "share_source", shareSource)
    return Unit
}
