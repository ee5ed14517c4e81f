package app.story.feed

import androidx.constraintlayout.compose.bd_2
import androidx.constraintlayout.compose.bgll_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2

// 对齐到给定引用的对应边
class AnchorToRefsLambda(
    private val refs: bgll_2
) : Function1<bd_2, Unit> {
    override fun invoke(constrainScope: bd_2) {
        with(constrainScope) {
            // Both links use zero margin to the matching refs anchors.
            bsp_2.bbb(bct, refs.bbk, 0f, 0f, 6, null)
            cw_2.b(bc, refs.bc, 0f, 0f, 6, null)
        }
    }
}
