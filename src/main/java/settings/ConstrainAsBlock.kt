/*
 * Constrains a composable inside ConstraintLayout so that its bottom sits 4dp above a reference's
 * top and its sides are tied to the parent's start and end. Being a function object, an instance
 * can be passed wherever constrainAs expects a ConstrainScope lambda.
 */
package settings

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * constrainAs 的约束块：以 4dp 间距纵向连接到参考组件，并在父容器内约束水平两侧。
 */
class ConstrainAsBlock(
    val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.bottom.linkTo(
            anchor = reference.top,
            margin = 4.dp,
        )
        constrainScope.start.linkTo(
            anchor = constrainScope.parent.start,
        )
        constrainScope.end.linkTo(
            anchor = constrainScope.parent.end,
        )
    }
}
