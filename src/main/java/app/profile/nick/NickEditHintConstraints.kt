package app.profile.nick

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 提示区的 constrainAs 约束：与 [constraintRefs] 相隔 16dp，两侧贴齐 parent。
 *
 * @param constraintRefs 相邻元素的引用
 */
internal class NickEditHintConstraints(
    private val constraintRefs: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            // The hint sits 16dp past constraintRefs.bottom. Its sides use no margin, unlike the
            // 24dp in the row and button.
            top.linkTo(constraintRefs.bottom, 16.dp)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
