package app.story.feed

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.bd_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2

// 按给定边距对齐父布局，另一方向固定 12dp 边距
class ConstrainTopMarginLambda(
    private val margin: Float
) : Function1<bd_2, Unit> {
    override fun invoke(constrainScope: bd_2) {
        with(constrainScope) {
            // Only this link uses the caller's margin; the second link always uses a fixed 12 dp.
            bsp_2.bbb(bbk, bbhc.bbk, margin, 0f, 4, null)
            cw_2.b(bc, bbhc.bc, 12.dp.value, 0f, 4, null)
        }
    }
}
