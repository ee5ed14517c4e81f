package app.story.feed

import androidx.constraintlayout.compose.bd_2
import androidx.constraintlayout.compose.bgll_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2

// 四边都对齐到给定引用
class AnchorAllSidesLambda(
    private val refs: bgll_2
) : Function1<bd_2, Unit> {
    override fun invoke(constrainScope: bd_2) {
        with(constrainScope) {
            // Each of the four anchors links to the same anchor of refs with zero margin.
            bsp_2.bbb(bbk, refs.bbk, 0f, 0f, 6, null)
            bsp_2.bbb(bct, refs.bct, 0f, 0f, 6, null)
            cw_2.b(bbjn, refs.bbjn, 0f, 0f, 6, null)
            cw_2.b(bc, refs.bc, 0f, 0f, 6, null)
        }
    }
}
