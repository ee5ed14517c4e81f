/*
 * Acts as the delete callback for one avatar item: it does nothing when deletion is disabled and
 * only raises showQueueWarning while queuing. Otherwise it records a tracking event and then
 * either hands the index to onDeleteAvatar in single-option mode, or rebuilds the aiImages list
 * with that slot emptied and passes it to onAiImagesChanged before calling onRoleDeleted.
 */
package app.zendario.enrich

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import zendario.state.ImageSource
import zendario.state.ItemType
import zendario.state.QueueState
import com.callelor.moment.home.page.zendario.data.RoleItem

/**
 * AI头像删除处理类
 */
class AvatarDeleteHandler(
    val isDeleteDisabled: Boolean,
    val queueState: QueueState,
    val onTrackEvent: ((String, Map<String, String?>) -> Unit)?,
    val role: RoleItem,
    val isSingleOption: Boolean,
    val onDeleteAvatar: ((Int) -> Unit)?,
    val index: Int,
    val onAiImagesChanged: (List<RoleItem>) -> Unit,
    val onRoleDeleted: ((RoleItem) -> Unit)?,
    val showQueueWarning: MutableState<Boolean>,
    val aiImages: State<List<RoleItem>>
) : (RoleItem) -> Unit {
    override fun invoke(roleItem: RoleItem) {
        if (isDeleteDisabled) {
            return
        }

        // 排队中时只提示，不删除
        if (queueState == QueueState.QUEUING) {
            // Setting this flag lets the UI show the warning; the avatar itself stays unchanged.
            showQueueWarning.value = true
            return
        }
        // 埋点：头像删除点击
        onTrackEvent?.invoke("avatar_delete_click", mapOf(
            "avatar_id" to role.name
        ))

        if (isSingleOption) {
            onDeleteAvatar?.invoke(index)
        } else {
            // 直接更新 aiImages 状态，重置角色状态
            val updatedAiImages = aiImages.value.mapIndexed { i, item ->
                if (i == index) {
                    // The slot is emptied in place rather than removed: image and cropArea become
                    // null and the source becomes MANUAL.
                    item.copy(
                        image = null,
                        roleSource = ImageSource.MANUAL,
                        cropArea = null
                    )
                } else {
                    item
                }
            }
                // 过滤掉添加按钮项
                .filter { it.type != ItemType.TYPE_ADD }

            // The add-button entry has been filtered out, so this list can be shorter than
            // aiImages.value.
            onAiImagesChanged(updatedAiImages)
            onRoleDeleted?.invoke(roleItem)
        }
    }
}
