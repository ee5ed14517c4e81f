package app.story.feed

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.bd_2
import androidx.constraintlayout.compose.bgll_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2
import feed.groupleave.GuideMode

// 内联且处于 RealPage 时不加边距，否则使用给定边距
class ConditionalAnchorLambda(
    private val inline: Boolean,
    private val refs: bgll_2,
    private val bias: Float,
    private val realPageState: MutableState<GuideMode>
) : Function1<bd_2, Unit> {
    override fun invoke(constrainScope: bd_2) {
        with(constrainScope) {
            // Margin is dropped only when inline is true and the page state reads RealPage; the
            // state is read on every invoke.
            when {
                inline && BrinoNexCardKt.`BrinoNexCard$lambda$25`(realPageState) ==
                    GuideMode.RealPage ->
                    bsp_2.bbb(bbk, refs.bct, 0f, 0f, 6, null)

                else -> bsp_2.bbb(bbk, refs.bct, bias, 0f, 4, null)
            }
            // These two links use zero margin in both cases.
            cw_2.b(bc, refs.bc, 0f, 0f, 6, null)
            cw_2.b(bbjn, refs.bbjn, 0f, 0f, 6, null)
        }
    }
}
