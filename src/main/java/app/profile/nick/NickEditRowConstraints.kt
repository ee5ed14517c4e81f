/*
 * Constrains the nickname input row to the band between the reference's bottom and the parent's
 * bottom. It is inset 12dp from each of those and 24dp from both sides, then handed to
 * UiHelpers.bindConstraints.
 */
package app.profile.nick

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.audiocache.UiHelpers

/**
 * 昵称输入行的 constrainAs 约束：两侧与 parent 相距 24dp，
 * 另两条锚点分别连到 [constraintRefs] 与 parent（12dp），
 * 再交给 [UiHelpers.bindConstraints] 处理尺寸。
 *
 * @param constraintRefs 相邻元素的引用
 */
internal class NickEditRowConstraints(
    private val constraintRefs: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            start.linkTo(parent.start, 24.dp)
            end.linkTo(parent.end, 24.dp)
            // Unlike the button, both vertical ends are linked, so the row's position depends on
            // the room left under the reference.
            top.linkTo(constraintRefs.bottom, 12.dp)
            bottom.linkTo(parent.bottom, 12.dp)
            UiHelpers.bindConstraints(Dimension.Companion, scope)
        }
    }
}
