/*
 * Pins the nickname label to the parent's top-end corner, 16dp in from each edge. Its start and
 * bottom stay unlinked.
 */
package app.profile.nick

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * 昵称标签的 constrainAs 约束：两条锚点各与 parent 对应锚点相距 16dp。
 */
internal object NickEditLabelConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            end.linkTo(parent.end, 16.dp)
            top.linkTo(parent.top, 16.dp)
        }
    }
}
