/*
 * Builds the story-creation overview screen: an optional reference-image row, the story text
 * block, an art-style grid and a bottom button laid over the scrolling content. QuateVikViewModel
 * supplies the style list, the selected style id and a loading flag as flows, and this file calls
 * into it to select, refresh and clear styles. Three MutableState holders are created in
 * OverviewStoryView and handed to every RoleItemsRow, so a tile can open the cancel-queue dialog
 * or the loading dialog that the parent draws. The bottom confirm button runs
 * validateAndConfirmStory, and the grid's confirm action runs startStoryGeneration. While the
 * queue state is QUEUING, style taps and the grid's confirm action open the cancel dialog instead
 * of acting, and confirming that dialog runs dismissDialog.
 */
@file:JvmName("OverviewStoryViewKt")
@file:JvmMultifileClass

package app.zendario.enrich

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.overscroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.common.bean.user.ProjectType
import com.callelor.moment.home.R
import com.callelor.moment.home.page.zendario.data.RoleItem
import com.callelor.moment.home.page.data.ImageData
import app.zendario.ZendaRioViewModel
import zendario.state.CreationType
import app.zendario.DefaultCreationType
import zendario.state.QueueState
import zendario.state.ItemType as RoleItemType
import zendario.state.isTemplateMode
import app.zendario.imagestate.ModifyRoleData
import app.jalrarel.CreatorUiState
import role.crop.RoleCropInitParam
import app.bridge.AlbumPickerInitParam
import app.story.model.StoryType
import app.quatevik.QuateVikGridPanel
import app.quatevik.ConfirmStoryBtn
import zendario.dialog.CancelQueueDialog
import app.ui.debounceClick
import app.ui.debugTestTag
import app.ui.fade.QueueInputStateButton
import app.locale.LocaleStrings.getString as string
import theme.AppTheme
import ui.toast.ToastUtils
import app.compose.widget.LoadingDialog
import app.compose.widget.LoadingIcon
import widget.MaskView
import dimens.AddStoryDimens
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@Composable
fun OverviewStoryView(
    modifier: Modifier = Modifier,
    isTemplate: Boolean = false,
    roleCount: Int,
    projectId: String,
    storyContent: String,
    roleItemList: List<RoleItem>,
    storyTitle: String?,
    isLoading: Boolean,
    isFinished: Boolean,
    starGenerateRiskDesc: String,
    curPageType: StoryType,
    creationType: CreationType = DefaultCreationType,
    isEditing: Boolean = false,
    maxStyleCount: Int = -1,
    creatorUiState: CreatorUiState? = null,
    queueState: QueueState? = QueueState.NONE,
    queueCount: Int = 0,
    onStoryTextChanged: ((text: String, extra: Map<String, Any>) -> Unit)? = null,
    onStoryTextClicked: () -> Unit,
    onRoleItemListUpdate: (List<RoleItem>) -> Unit,
    onRoleItemClicked: ((RoleItem) -> Unit)? = null,
    onRoleCountChanged: ((Int) -> Unit)? = null,
    onStartGenerateClicked: () -> Unit,
    onQuateVikChanged: (QuateVikItem) -> Unit,
    onQuateVikEdit: (() -> Unit)? = null,
    onStyleIdSelected: ((String) -> Unit)? = null,
    onAutoRecommend: (() -> String?)? = null,
    onRecommendStyle: (suspend (String) -> ZendaRioViewModel.Result)? = null,
    onRoleModify: ((ModifyRoleData) -> Unit)? = null,
    onRoleCrop: ((RoleCropInitParam) -> Unit)? = null,
    onAlbumPick: ((AlbumPickerInitParam) -> Unit)? = null,
    onRoleNameChanged: ((String) -> Unit)? = null,
    selectedImages: List<ImageData> = emptyList(),
    avatarSource: String? = null,
    onRoleTrack: ((String?) -> Unit)? = null,
    onRoleTrackDone: (() -> Unit)? = null,
    onRoleTrackA: ((eventId: String, tag1: String, tag3: String, tag5: Int) -> Unit)? = null,
    onRoleTrackB: (() -> Unit)? = null,
    onRoleTrackC: ((eventId: String, tag1: String, tag3: String, tag5: Int) -> Unit)? = null,
    onRoleTrackD: (() -> Unit)? = null,
    isPreviewMode: Boolean = false,
    onPreviewDismiss: (() -> Unit)? = null,
    onPreviewConfirm: (() -> Unit)? = null,
    onPreviewTrack: ((String) -> Unit)? = null
) {
    // viewModel() scopes this instance to the nearest ViewModelStoreOwner, so every composable
    // under that owner that asks for QuateVikViewModel gets the same style state.
    val quateVikViewModel: QuateVikViewModel = viewModel()
    val scrollState = rememberScrollState()
    val quateVikList by quateVikViewModel.artStyles.collectAsState()
    val selectedStyleId by quateVikViewModel.selectedStyleId.collectAsState()
    val loadingState by quateVikViewModel.loadingState.collectAsState()
    // Keyed on isFinished, so the load coroutine is cancelled and started again each time that
    // flag flips, and it is not rerun on other recompositions.
    LaunchedEffect(isFinished) {
        QuateVikLoadCoroutine(quateVikViewModel)(this)
    }

    // Keyed on Unit, so it runs once each time this composable enters the composition; the lambda
    // keeps the storyTitle it saw first and never sees later titles.
    LaunchedEffect(Unit) {
        quateVikViewModel.onStyleSelected(storyTitle) { style ->
            onQuateVikChanged(style)
        }
    }

    // Reruns whenever avatarSource or isEditing changes, so a new avatar source or a switch into
    // or out of editing can change the style picked from history.
    LaunchedEffect(avatarSource, isEditing) {
        selectStyleFromHistory(isEditing, avatarSource, onRoleTrackDone, quateVikViewModel, onRoleTrack)
    }

    // True once the column has scrolled any distance below its top; it decides whether the fade
    // mask at the top of the Box is drawn.
    val scrolled by remember(scrollState.value) { derivedStateOf { scrollState.value > 0 } }
    var showQueue by remember { mutableStateOf(false) }
    val templateMode = creationType.isTemplateMode()
    // Outside template mode and with showQueue false, an extra TYPE_ADD tile is appended. For
    // example, two roles become three tiles, the last being the add button; in template mode the
    // same list shows exactly two.
    val displayRoleList by remember(roleItemList, showQueue, templateMode) {
        derivedStateOf {
            if (templateMode || showQueue) {
                roleItemList
            } else {
                roleItemList + RoleItem(RoleItemType.TYPE_ADD)
            }
        }
    }

    val scope = rememberCoroutineScope()
    // These three holders are passed as state objects rather than values so RoleItemsRow can write
    // to them: loadingUnstableState shows the loading dialog, previewTextState holds a Job, and
    // expanded opens CancelQueueDialog.
    val loadingUnstableState = remember { mutableStateOf(false) }
    val loadingUnstable by loadingUnstableState
    val previewTextState = remember { mutableStateOf<Job?>(null) }
    val expanded = remember { mutableStateOf(false) }

    Box(modifier = modifier.navigationBarsPadding()) {
        // The 80.dp bottom padding leaves space for the bottom button, which sits over this column
        // in the same Box. Scrolling is turned off while the style loading flag is true, and
        // template mode wraps its height instead of filling the parent.
        Column(
            modifier = Modifier
                .padding(bottom = 80.dp)
                .fillMaxWidth()
                .then(if (isTemplate) Modifier.wrapContentHeight() else Modifier.fillMaxSize())
                .verticalScroll(scrollState, enabled = !loadingState)
                .overscroll(null),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The reference-image header, tile row and divider are hidden only in template mode
            // with an empty list. Outside template mode, with showQueue false, the list always
            // holds at least the add tile, so the section stays visible.
            if (!(templateMode && displayRoleList.isEmpty())) {
                Column(modifier = Modifier
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 0.dp)
                    .fillMaxWidth()) {

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(
                                id = if (templateMode)
                                    R.string.home_ai_add_ref_image
                                else
                                    R.string.home_ai_add_ref_optional
                            ),
                            modifier = Modifier.weight(1f),
                            color = AppTheme.colors.textPrimary,
                            fontSize = 17f.sp,
                            fontWeight = FontWeight.W500,
                            lineHeight = 22.sp
                        )

                        // The "recognizing" label and spinner follow the isLoading parameter, not
                        // the view model's style loading flag.
                        if (isLoading) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    text = stringResource(R.string.home_ai_recognizing),
                                    color = AppTheme.colors.textSecondary,
                                    fontSize = 15f.sp,
                                    fontWeight = FontWeight.W500
                                )
                                LoadingIcon(
                                    modifier = Modifier.padding(start = 2.dp),
                                    color = AppTheme.colors.textSecondary,
                                    size = 16.dp
                                )
                            }
                        }
                    }

                    Text(
                        text = stringResource(R.string.home_ai_image_not_shown),
                        color = AppTheme.colors.textTertiary,
                        fontSize = 12f.sp,
                        fontWeight = FontWeight.W400,
                        modifier = Modifier.padding(top = 4.dp)
                    )
                }

                LazyRow(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .fillMaxWidth()
                        .height(96.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    contentPadding = PaddingValues(start = 16.dp, end = 16.dp)
                ) {
                    // Keys come from roleItemKey, so a tile keeps its own state when roles are
                    // added or removed before it; the index is also passed as the tile's tag.
                    items(displayRoleList.size, key = { index -> roleItemKey(displayRoleList[index]) }) { index ->
                        RoleItemsRow(
                            item = displayRoleList[index],
                            tag = index,
                            roleList = displayRoleList,
                            maxStyleCount = maxStyleCount,
                            isFinished = isFinished,
                            curPageType = curPageType,
                            queueState = queueState,
                            onTrack = onStoryTextChanged,
                            onRoleModify = onRoleModify,
                            onRecommendStyle = onRecommendStyle,
                            onRoleCrop = onRoleCrop,
                            selectedImages = selectedImages,
                            onRoleNameChanged = onRoleNameChanged,
                            projectId = projectId,
                            isTemplateMode = templateMode,
                            onRoleCountChanged = onRoleCountChanged,
                            onRoleItemListUpdate = onRoleItemListUpdate,
                            onRoleItemClicked = onRoleItemClicked,
                            cancelQueueState = expanded,
                            scope = scope,
                            loadingJob = previewTextState,
                            showLoading = loadingUnstableState
                        )
                    }
                }

                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                        .height(0.5.dp)
                        .background(AppTheme.colors.divider)
                )
            }

            // The whole story block opens the story editor only when generation is not finished,
            // the page is ENRICH_STORY_TYPE and template mode is off; template mode uses the
            // separate edit chip below.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .fillMaxWidth()
                    .debugTestTag("story_generation_start_text_view")
                    .debounceClick(enabled = !isFinished && curPageType == StoryType.ENRICH_STORY_TYPE && !templateMode) {
                        onStoryTextClicked()
                    }
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(
                            id = if (templateMode)
                                R.string.home_ai_template_info
                            else
                                R.string.home_ai_story_description
                        ),
                        color = AppTheme.colors.textPrimary,
                        fontSize = 17f.sp,
                        fontWeight = FontWeight.W500
                    )

                    if (templateMode) {
                        Box(
                            modifier = Modifier
                                .background(AppTheme.colors.fillSecondary, RoundedCornerShape(60.dp))
                                .padding(
                                    start = 16.dp,
                                    top = 7.dp,
                                    end = 16.dp,
                                    bottom = 7.dp
                                )
                                .debounceClick(enabled = !isFinished && curPageType == StoryType.ENRICH_STORY_TYPE) {
                                    // The chip first reports an "edit_info" event with an empty
                                    // map through onStoryTextChanged, then opens the same editor
                                    // as the story block.
                                    onStoryTextChanged?.invoke("edit_info", emptyMap())
                                    onStoryTextClicked()
                                }
                        ) {
                            Text(
                                text = stringResource(R.string.home_ai_edit),
                                color = AppTheme.colors.textPrimary,
                                fontSize = 15f.sp,
                                fontWeight = FontWeight.W500
                            )
                        }
                    }
                }

                // An empty story shows a placeholder picked by roleCount: when it equals
                // ProjectType.TEXT.value the text placeholder is used, and any other count gets
                // the normal placeholder.
                val displayText = if (storyContent.isEmpty())
                    string(
                        if (roleCount == ProjectType.TEXT.value)
                            R.string.home_add_story_placeholder_text
                        else
                            R.string.home_add_story_placeholder_normal
                    )
                else
                    storyContent

                Text(
                    text = displayText,
                    modifier = Modifier.heightIn(min = 72.dp),
                    color = when {
                        // The empty check comes first, so a placeholder in template mode still
                        // uses the secondary colour rather than the tertiary one.
                        storyContent.isEmpty() -> AppTheme.colors.textSecondary
                        templateMode -> AppTheme.colors.textTertiary
                        else -> AppTheme.colors.textPrimary
                    },
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W400,
                    lineHeight = 24.sp,
                    maxLines = if (templateMode) 3 else Int.MAX_VALUE,
                    overflow = TextOverflow.Ellipsis
                )

                // A non-blank risk description is shown as a warning under the story. The same
                // string also marks the confirm button and blocks generation in
                // validateAndConfirmStory.
                if (starGenerateRiskDesc.isNotBlank()) {
                    Text(
                        text = starGenerateRiskDesc,
                        color = AppTheme.colors.textWarning,
                        fontSize = 14f.sp,
                        fontWeight = FontWeight.W400
                    )
                }
            }

            // The style section appears only when the view model holds a non-null, non-empty list
            // and the screen is not in editing mode.
            if (!quateVikList.isNullOrEmpty() && !isEditing) {
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 20.dp)
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .background(AppTheme.colors.divider)
                )
                Text(
                    text = stringResource(R.string.home_ai_art_style),
                    modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                    color = AppTheme.colors.textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W500
                )
                // The grid accepts interaction under the same rule as the story block, minus the
                // template check: not finished and on the ENRICH_STORY_TYPE page.
                QuateVikGridPanel(
                    Modifier.padding(top = 16.dp, bottom = 16.dp),
                    quateVikList,
                    selectedStyleId,
                    !isFinished && curPageType == StoryType.ENRICH_STORY_TYPE,
                    isPreviewMode,
                    { styleItem ->
                        if (queueState == QueueState.QUEUING) {
                            // While queuing, tapping a style does not change the selection; it
                            // opens the cancel-queue dialog instead.
                            expanded.value = true
                        } else {
                            // The position is 1-based: the third style reports 3. A style missing
                            // from the list gets indexOf -1 and so reports 0.
                            val position = quateVikList.indexOf(styleItem) + 1
                            onRoleTrackA?.invoke("creator_edit", styleItem.style_show_name ?: "", styleItem.style_id ?: "", position)
                            // Selection happens only for styles that have a style_id; the tracking
                            // call above still fires for styles without one, with an empty string.
                            styleItem.style_id?.let { styleId -> quateVikViewModel.selectQuateVik(styleId) }
                        }
                    },
                    { startStoryGeneration(queueState, onRoleTrackB, onRoleTrackD, quateVikViewModel, expanded) },
                    onPreviewDismiss,
                    onPreviewConfirm,
                    { styleItem ->
                        val styleId = styleItem.style_id
                        // Preview tracking is skipped when the style has no id or when no callback
                        // was given.
                        if (styleId != null && onPreviewTrack != null) {
                            onPreviewTrack(styleId)
                        }
                    },
                    { styleItem, index ->
                        onRoleTrackC?.invoke("creator_edit", styleItem.style_show_name ?: "", styleItem.style_id ?: "", index + 1)
                    }
                )
            }
        }

        // Declared after the column inside the Box, so the 28.dp fade is drawn on top of the
        // content at the top edge, and only after scrolling starts.
        if (scrolled) {
            MaskView(
                Modifier
                    .fillMaxWidth()
                    .height(28.dp),
                true,
                AppTheme.colors.background,
                AppTheme.colors.backgroundTransparent
            )
        }

        // The bottom slot holds the queue button with the queue count while queuing, and the
        // confirm button at all other times, including when queueState is null.
        if (queueState == QueueState.QUEUING) {
            QueueInputStateButton(
                Modifier
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .height(AddStoryDimens.buttonHeight)
                    .align(Alignment.BottomCenter),
                queueCount,
                onQuateVikEdit
            )
        } else {
            // The second argument marks the button whenever a risk description is present,
            // matching the first check in validateAndConfirmStory.
            ConfirmStoryBtn(
                Modifier
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .align(Alignment.BottomCenter)
                    .debounceClick(enabled = !isFinished && curPageType == StoryType.ENRICH_STORY_TYPE) {
                        validateAndConfirmStory(
                            roleItemList,
                            onStoryTextChanged,
                            starGenerateRiskDesc,
                            onStyleIdSelected,
                            creatorUiState,
                            storyContent,
                            onAutoRecommend,
                            onStartGenerateClicked
                        )
                    },
                isFinished,
                starGenerateRiskDesc.isNotEmpty()
            )
        }

        // Dialog: LoadingUnstable
        if (loadingUnstable) {
            // onDismiss does nothing and the close button is hidden, so this dialog stays until a
            // RoleItemsRow sets loadingUnstableState back to false.
            LoadingDialog(
                message = stringResource(R.string.home_ai_loading),
                showClose = false,
                onDismiss = {}
            )
        }
    }

    // Dialog: CancelQueue
    if (expanded.value) {
        // Drawn outside the Box, so it is not clipped to the navigation-bar-padded area. Confirm
        // clears the flag and then calls onQuateVikEdit; dismiss only clears the flag.
        CancelQueueDialog(
            onConfirm = { dismissDialog(onQuateVikEdit, expanded) },
            onDismiss = { dismissCancelDialog(expanded) }
        )
    }
}

/**
 * A role with an empty name is keyed by its item instance, so its tile keeps its key while the list
 * holds that item. Non-empty names must be unique within the list, because LazyRow rejects
 * duplicate keys.
 */
fun roleItemKey(item: RoleItem): Any {
    // For example, a role named "Mia" gets "role_Mia", while an unnamed role gets "role_#"
    // followed by its identity hash; the add tile always gets "add_button".
    return if (item.type == RoleItemType.TYPE_ADD) "add_button"
    else "role_${item.name.takeIf { it.isNotEmpty() } ?: "#${System.identityHashCode(item)}"}"
}

/**
 * Handles the style grid's confirm action. While queuing it only raises the cancel-dialog flag,
 * and none of the tracking or view model calls below run.
 */
internal fun startStoryGeneration(queueState: QueueState?, onRoleTrackB: (() -> Unit)?, onRoleTrackD: (() -> Unit)?, quateVikViewModel: QuateVikViewModel, cancelQueueState: MutableState<Boolean>) {
    if (queueState == QueueState.QUEUING) {
        cancelQueueState.value = true
    } else {
        // Both tracking callbacks fire before the view model is touched, B first and then D.
        onRoleTrackB?.invoke()
        onRoleTrackD?.invoke()
        quateVikViewModel.currentStyleId.value
        // styleIdSet is emptied before the refresh is launched, so the refresh starts from an
        // empty set.
        quateVikViewModel.styleIdSet.clear()
        // The refresh runs in viewModelScope, not a composition scope, so it keeps going if this
        // screen leaves the composition.
        quateVikViewModel.viewModelScope.launch { quateVikViewModel.refreshArtStyles() }
        // The image state is replaced without reading its old value, so any earlier state is
        // discarded.
        quateVikViewModel.imageState.update { SheetHidden }
    }
}

/**
 * Checks run in a fixed order and stop at the first failure: risk description, then minimum story
 * length, then the pending error. onStyleIdSelected gets a reason tag naming the check that
 * failed, and onStartGenerateClicked runs only when all three pass.
 */
internal fun validateAndConfirmStory(roleItems: List<RoleItem>, onStoryTextChanged: ((String, Map<String, Any>) -> Unit)?, starGenerateRiskDesc: String, onStyleIdSelected: ((String) -> Unit)?, token: CreatorUiState?, storyContent: String, getPendingErrorMessage: (() -> String?)?, onStartGenerateClicked: () -> Unit) {
    // Only TYPE_ROLE items with a non-blank image path count. For example, a role with "a.png", a
    // role with a blank path and the add tile give a count of 1.
    val avatarCount = roleItems.count { it.type == RoleItemType.TYPE_ROLE && it.image?.path?.isNotBlank() == true }
    // This event is reported on every press, before any check, so it also fires for attempts that
    // are then rejected.
    onStoryTextChanged?.invoke("basic_group_generate_start", mapOf("customized_avatar_num" to avatarCount))
    // With no CreatorUiState the minimum is 0, and since no length is below 0 the length check
    // never fails.
    val minLength = token?.minLength ?: 0
    if (starGenerateRiskDesc.isNotEmpty()) {
        ToastUtils.shortToast(starGenerateRiskDesc)
        onStyleIdSelected?.invoke("risk")
    } else if (storyContent.length < minLength) {
        ToastUtils.shortToast(BaseApplication.getInstance().getString(R.string.home_story_text_lower_limit, minLength))
        onStyleIdSelected?.invoke("word_count")
    } else {
        // A non-null string from this callback means generation cannot start yet; it is shown as a
        // toast and tagged "upload_enough_img". Null, or a missing callback, lets generation
        // start.
        val error = getPendingErrorMessage?.invoke()
        if (error != null) {
            ToastUtils.shortToast(error)
            onStyleIdSelected?.invoke("upload_enough_img")
        } else {
            onStartGenerateClicked()
        }
    }
}

internal fun dismissDialog(onCancelQueue: (() -> Unit)?, cancelConfirmed: MutableState<Boolean>) {
    // The dialog flag is cleared before the callback runs, so the dialog closes even if the
    // callback changes other state or throws.
    cancelConfirmed.value = false
    onCancelQueue?.invoke()
}

fun dismissCancelDialog(cancelConfirmed: MutableState<Boolean>): Any {
    cancelConfirmed.value = false
    return Unit
}
