/*
 * Builds the constrainAs block for the confirm button. The button hangs 24dp under the referenced
 * element and keeps 24dp from both parent sides. Then Dimension.Companion and the scope go to
 * UiHelpers.bindConstraints.
 */
package app.profile.nick

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.audiocache.UiHelpers

/**
 * 确认按钮的 constrainAs 约束：与 [constraintRefs] 相隔 24dp，两侧与 parent 相距 24dp，
 * 再交给 [UiHelpers.bindConstraints] 处理尺寸。
 *
 * @param constraintRefs 相邻元素的引用
 */
internal class NickEditButtonConstraints(
    private val constraintRefs: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            // No bottom link is set, so the button hangs from the reference instead of sitting in
            // a band.
            top.linkTo(constraintRefs.bottom, 24.dp)
            start.linkTo(parent.start, 24.dp)
            end.linkTo(parent.end, 24.dp)
            UiHelpers.bindConstraints(Dimension.Companion, scope)
        }
    }
}
