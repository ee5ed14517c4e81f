/*
 * Stretches the nickname field across the parent and binds its top and bottom to the reference, so
 * it shares the reference's vertical span. If their heights differ, the field is centred in that
 * span.
 */
package app.profile.nick

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 昵称输入框的 constrainAs 约束：两侧贴齐 parent，另两条锚点与 [constraintRefs] 对齐。
 *
 * @param constraintRefs 对齐目标的引用
 */
internal class NickEditFieldConstraints(
    private val constraintRefs: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(constraintRefs.top)
            bottom.linkTo(constraintRefs.bottom)
        }
    }
}
