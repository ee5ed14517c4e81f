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
    /**
     * Because the class implements the function type, an instance can be passed directly wherever
     * a ConstrainScope block is expected.
     */
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.bct.linkTo(
            anchor = reference.bbk,
            margin = 4.dp,
        )
        constrainScope.bbjn.linkTo(
            anchor = constrainScope.parent.bbjn,
        )
        constrainScope.bc.linkTo(
            anchor = constrainScope.parent.bc,
        )
    }
}
