/*
 * Renders a two-button bar at the bottom of the story preview: a modify button that logs a click
 * event and then hands control to the caller, and a publish button that logs an event and starts
 * publishing through PreviewBottomButtonViewModel. The composable collects the view model's
 * uiState, initializes that view model once with the creator view model, project id, image list
 * and publish callback, and refreshes the storage write permission on each resume. The permission
 * fields in that state choose the publish label, and the publishing flag disables the publish
 * button. Both click handlers log the same event shape: the selected style merged with the
 * creator's base map.
 */
package zendario.preview

import androidx.compose.runtime.Composer
import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.zendario.data.AiImageData
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.home.R
import app.zendario.ZendaRioViewModel
import app.zendario.ZendaRioViewModel as AiCreatorViewModel
import dimens.AddStoryDimens
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.activity.compose.LocalActivity
import zendario.widget.PermissionLevel
import theme.AppTheme
import app.analytics2.PageTracker
import app.ui.MonitorLifecycle
import app.ui.debounceClick
import app.ui.debugTestTag

/**
 * 故事预览页面的底部行为按钮（修改 / 发布）
 */
@Composable
fun PreviewBottomButton(
    modifier: Modifier,
    creatorViewModel: AiCreatorViewModel,
    pageTracker: PageTracker,
    projectId: String,
    zendaRioPicDataList: List<AiImageData>,
    publishMode: Int = PermissionLevel.PUBLIC.code,
    onModifyClickCallback: () -> Unit = {},
    onStoryPublished: (BaseStory) -> Unit = {},
    enabled: Boolean = true,
    viewModel: PreviewBottomButtonViewModel = viewModel()
) {
    // collectAsState recomposes the bar on every new state, so the publish label and the publish
    // button's enabled flag follow isPublishing and the permission fields.
    val uiState by viewModel.uiState.collectAsState()
    // The activity may be null here, and it is passed on unchanged to the publish call.
    val activity = LocalActivity.current

    // Keyed on Unit, the effect runs once each time the bar enters composition, so later changes
    // to projectId, the image list or onStoryPublished do not run initialize again.
    LaunchedEffect(Unit) {
        viewModel.initialize(
            creatorViewModel = creatorViewModel,
            projectId = projectId,
            aiImageDataList = zendaRioPicDataList,
            onStoryPublished = onStoryPublished
        )
    }

    // 生命周期变化时刷新存储写入权限状态
    MonitorLifecycle(
        onResume = {
            viewModel.refreshWritePermission()
        }
    )

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both buttons take weight 1f, so they split the width left after 16dp side padding and
        // the 12dp gap equally, while their height comes from AddStoryDimens.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .fillMaxWidth()
                .height(AddStoryDimens.bottomButtonHeight),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .debugTestTag("story_revise_button")
                    .background(AppTheme.colors.surfaceVariant, RoundedCornerShape(28.dp))
                    .debounceClick(enabled = enabled) {
                        onModifyClick(creatorViewModel, pageTracker, onModifyClickCallback)
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.home_icon_creator_preview_edit_icon),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
                Text(
                    text = stringResource(R.string.home_continue_edit),
                    modifier = Modifier.padding(start = 4.dp),
                    style = TextStyle(
                        color = AppTheme.colors.primary,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center
                    )
                )
            }

            Row(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .debugTestTag("story_publish_button")
                    .background(AppTheme.colors.primary, RoundedCornerShape(28.dp))
                    // 发布进行中时不可再次点击
                    .debounceClick(enabled = enabled && !uiState.isPublishing) {
                        // The Any returned by onPublishClick is discarded; the click only needs
                        // its logging and launch side effects.
                        onPublishClick(creatorViewModel, pageTracker, viewModel, activity, publishMode)
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.home_icon_creator_preview_publish),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
                Text(
                    text = when {
                        // The label reads publish-and-save when write permission is granted or has
                        // not been checked yet, and only a finished check that found no permission
                        // switches it to the plain text; for example hasPermission=false with
                        // hasWritePermissionChecked=true gives home_ai_publish.
                        uiState.hasPermission -> stringResource(R.string.home_ai_publish_and_save)
                        !uiState.hasWritePermissionChecked -> stringResource(R.string.home_ai_publish_and_save)
                        else -> stringResource(R.string.home_ai_publish)
                    },
                    modifier = Modifier.padding(start = 4.dp),
                    style = TextStyle(
                        color = AppTheme.colors.onPrimary,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center
                    )
                )
            }
        }
    }
}

/**
 * The modify event is sent before the caller's callback runs, carrying the selected style and the
 * creator base map.
 */
private fun onModifyClick(
    creatorViewModel: AiCreatorViewModel,
    pageTracker: PageTracker,
    onModifyClickCallback: () -> Unit
) {
    val styleShowName = creatorViewModel.selectedQuateVik.value?.style_show_name
    val styleId = creatorViewModel.selectedQuateVik.value?.style_id
    // A missing style name or id falls back to an empty string, and Map plus lets entries from
    // buildCreatorBaseMap win on a shared key, so a base map with its own "style_id" replaces the
    // selected one.
    pageTracker.trackPageClick(
        "modify_click",
        mapOf("style_name" to (styleShowName ?: ""), "style_id" to (styleId ?: "")) + creatorViewModel.buildCreatorBaseMap()
    )
    onModifyClickCallback()
}

/**
 * Logs the publish click with the same fields as the modify click, launches the publish in the
 * view model's scope and returns Unit typed as Any without waiting for the publish to finish.
 */
fun onPublishClick(
    creatorViewModel: AiCreatorViewModel,
    pageTracker: PageTracker,
    viewModel: PreviewBottomButtonViewModel,
    activity: Activity?,
    publishMode: Int
): Any {
    val styleShowName = creatorViewModel.selectedQuateVik.value?.style_show_name
    val styleId = creatorViewModel.selectedQuateVik.value?.style_id
    pageTracker.trackPageClick(
        "publish_click",
        mapOf("style_name" to (styleShowName ?: ""), "style_id" to (styleId ?: "")) + creatorViewModel.buildCreatorBaseMap()
    )
    // viewModelScope ties the coroutine to the view model rather than to the composition, so the
    // publish keeps running if the bar leaves the screen and is cancelled only when the view model
    // is cleared.
    viewModel.viewModelScope.launch {
        viewModel.publishAfterStorageDenied(activity, publishMode)
    }
    return Unit
}

/**
 * Rewrites only hasPermission from the current WRITE_STORAGE grant; update retries the copy
 * against the latest state, so other fields changed at the same time are kept.
 */
private fun PreviewBottomButtonViewModel.refreshWritePermission() {
    uiStateFlow.update {
        it.copy(hasPermission = PermissionProxy.hasPermissions(PermissionType.WRITE_STORAGE))
    }
}

/** The button composed again with the same arguments ([changed] and [default] are the caller's masks). */
internal fun recomposePreviewButton(
    modifier: Modifier,
    creatorViewModel: ZendaRioViewModel,
    pageTracker: PageTracker,
    projectId: String,
    zendaRioPicDataList: List<AiImageData>,
    publishMode: Int,
    onModifyClickCallback: () -> Unit,
    onStoryPublished: (BaseStory) -> Unit,
    enabled: Boolean,
    viewModel: PreviewBottomButtonViewModel,
    changed: Int,
    default: Int,
    composer: Composer,
    force: Int,
): Any {
    // Java hands the composer over: the composable runs inside a composable lambda it invokes.
    val content: @Composable () -> Unit = { PreviewBottomButton(modifier, creatorViewModel, pageTracker, projectId, zendaRioPicDataList, publishMode, onModifyClickCallback, onStoryPublished, enabled, viewModel) }
    // The lambda is invoked through a plain function type with the given composer and the value 1,
    // which is why the unchecked-cast warning is suppressed.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit).invoke(composer, 1)
    return Unit
}

/** The default callback for a story the preview does not handle (MappingLambda kind 9). */
fun onStoryIgnored(story: com.callelor.moment.common.bean.user.BaseStory): Any = Unit
