/*
 * Renders one role cell of a lazy list by position. It finds the item's position in the overview
 * role list, compares that with the selected index, and gives RoleItemView a 96 dp cell with a
 * remembered click action and delete handler. Both are built with the caller's selectedRole state,
 * and the click action also receives the loadingJob and showLoading states. Each is rebuilt only
 * when one of its remember keys changes.
 */
package app.zendario.enrich

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.quatevik.RoleItemView
import app.story.model.StoryType
import app.ui.debounceClick
import zendario.state.QueueState
import com.callelor.moment.home.page.zendario.data.RoleItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** 角色列表的单项内容：96dp 大小，仅在可选时响应防抖点击，并带角色删除等回调。 */
class LazyRoleItemContent(
    private val items: List<RoleItem>,
    private val selectedIndex: Int,
    private val isBusy: Boolean,
    private val storyType: StoryType,
    private val queueState: QueueState,
    private val onRoleChange: (Any?, Any?) -> Unit,
    private val onSelect: (Any?) -> Unit,
    private val overviewRoleItems: State<List<RoleItem>>,
    private val coroutineScope: CoroutineScope,
    private val onConfirm: (Any?, Any?) -> Unit,
    private val onLoadRoles: (Any?) -> Unit,
    private val selectedRoles: List<Any?>,
    private val onStoryUpdate: (Any?) -> Unit,
    private val storyId: String,
    private val deletable: Boolean,
    private val onDelete: (Any?) -> Unit,
    private val onDeleteStart: (Any?) -> Unit,
    private val onDeleteEnd: (Any?) -> Unit,
    private val selectedRole: MutableState<Boolean>,
    private val loadingJob: MutableState<Job?>,
    private val showLoading: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // indexOf matches by equals; an item missing from the overview list gives -1, so it counts
        // as selected only when selectedIndex is also -1.
        val overviewIndex = overviewRoleItems.value.indexOf(item)
        val isSelected = selectedIndex == overviewIndex
        val baseModifier = Modifier.size(96.dp)
        // Cached per cell; a new AvatarClickAction is built only when a listed key changes, for
        // example when this item becomes selected or the overview list changes.
        val clickAction = remember(
            isBusy, isSelected, queueState, item, onRoleChange, onSelect, overviewIndex, overviewRoleItems,
            coroutineScope, onConfirm, onLoadRoles, selectedRoles, onStoryUpdate, storyId
        ) {
            AvatarClickAction(
                isBusy, isSelected, queueState, item, onRoleChange, onSelect, overviewIndex, selectedRole,
                overviewRoleItems, onLoadRoles, selectedRoles, storyId, onStoryUpdate, coroutineScope,
                loadingJob, showLoading, onConfirm
            )
        }
        // 仅在非忙碌、未选中且为丰富故事类型时可点击
        val clickModifier = baseModifier.debounceClick(
            enabled = !isBusy && !isSelected && storyType == StoryType.ENRICH_STORY_TYPE,
            onClick = { clickAction() }
        )
        // Keyed apart from the click action and without isSelected, so a change of selection alone
        // does not rebuild the delete handler.
        val deleteHandler = remember(
            isBusy, queueState, onRoleChange, item, deletable, onDelete, overviewIndex, overviewRoleItems,
            onDeleteStart, onDeleteEnd
        ) {
            AvatarDeleteHandler(
                isBusy, queueState, onRoleChange, item, deletable, onDelete, overviewIndex, onDeleteStart,
                onDeleteEnd, selectedRole, overviewRoleItems
            )
        }
        // The cell gets the click modifier, which already holds the enabled rule, plus the
        // selection flag and the remembered delete handler.
        RoleItemView(clickModifier, item, true, isSelected, deleteHandler)
    }
}
