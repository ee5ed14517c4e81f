/*
 * Copies a CreationItem with its own subtype's copy(), then sets the copy's visible from the
 * original. The when must list every subtype.
 */
package msg

import app.zendario.state.CreationItem

/**
 * 为快照复制 CreationItem，并保留 visible 状态
 */
fun CreationItem.copyForSnapshot(): CreationItem {
    return when (this) {
        is CreationItem.Text -> copy()
        is CreationItem.RiveAnimation -> copy()
        is CreationItem.ImageGeneration -> copy()
        is CreationItem.NodeExecution -> copy()
        is CreationItem.StartCreation -> copy()
        is CreationItem.RoundEnd -> copy()
        is CreationItem.PlainText -> copy()
    }.also { it.visible = this.visible }
}
