package app.zendario.enrich

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import app.story.model.StoryType
import app.zendario.ZendaRioViewModel
import app.zendario.imagestate.ModifyRoleData
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.zendario.data.RoleItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import role.crop.RoleCropInitParam
import zendario.state.QueueState

/**
 * One tile of the overview's role row ([tag] is its index in [roleList]): the tile with its click
 * (AvatarClickAction) and delete (AvatarDeleteHandler) handlers, run by [LazyRoleItemContent].
 * [maxStyleCount] is the selected role's index (-1: none); a role's saved images are loaded with
 * [onRecommendStyle] while [showLoading] raises the overview's loading dialog.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
@Composable
fun LazyItemScope.RoleItemsRow(
    item: RoleItem,
    tag: Int,
    roleList: List<RoleItem>,
    maxStyleCount: Int,
    isFinished: Boolean,
    curPageType: StoryType,
    queueState: QueueState?,
    onTrack: ((String, Map<String, Any>) -> Unit)?,
    onRoleModify: ((ModifyRoleData) -> Unit)?,
    onRecommendStyle: (suspend (String) -> ZendaRioViewModel.Result)?,
    onRoleCrop: ((RoleCropInitParam) -> Unit)?,
    selectedImages: List<ImageData>,
    onRoleNameChanged: ((String) -> Unit)?,
    projectId: String,
    isTemplateMode: Boolean,
    onRoleCountChanged: ((Int) -> Unit)?,
    onRoleItemListUpdate: (List<RoleItem>) -> Unit,
    onRoleItemClicked: ((RoleItem) -> Unit)?,
    cancelQueueState: MutableState<Boolean>,
    scope: CoroutineScope,
    loadingJob: MutableState<Job?>,
    showLoading: MutableState<Boolean>,
) {
    val roles = rememberUpdatedState(roleList)
    val loadSavedImages: suspend (String) -> ZendaRioViewModel.Result =
        onRecommendStyle ?: { _ -> ZendaRioViewModel.Result(emptyList(), null) }
    LazyRoleItemContent(
        roleList, maxStyleCount, isFinished, curPageType, queueState ?: QueueState.NONE,
        { event, params -> onTrack?.invoke(event as String, params as Map<String, Any>) },
        { data -> onRoleModify?.invoke(data as ModifyRoleData) },
        roles, scope,
        (loadSavedImages as Any) as (Any?, Any?) -> Unit,
        { param -> onRoleCrop?.invoke(param as RoleCropInitParam) },
        selectedImages,
        { role -> onRoleItemClicked?.invoke(role as RoleItem) },
        projectId, isTemplateMode,
        { index -> onRoleCountChanged?.invoke(index as Int) },
        { list -> onRoleItemListUpdate(list as List<RoleItem>) },
        { role -> onRoleItemClicked?.invoke(role as RoleItem) },
        cancelQueueState, loadingJob, showLoading
    )(this, tag)
}
