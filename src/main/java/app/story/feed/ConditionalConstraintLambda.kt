package app.story.feed

import androidx.constraintlayout.compose.bd_2
import androidx.constraintlayout.compose.bgll_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2
import app.layout.LayoutDimens

// 根据状态选择锚点引用与边距
class ConditionalConstraintLambda(
    private val centered: Boolean,
    private val targetRef: bgll_2,
    private val useBias: Boolean,
    private val bottomRef: bgll_2
) : Function1<bd_2, Unit> {
    override fun invoke(constrainScope: bd_2) {
        with(constrainScope) {
            // centered is checked first; bottomRef is linked only when centered is false and
            // useBias is true, using the shared interactive margin.
            when {
                centered -> bsp_2.bbb(bct, targetRef.bbk, 0f, 0f, 6, null)
                useBias ->
                    bsp_2.bbb(bct, bottomRef.bbk, LayoutDimens.sameTemplateInteractiveMargin, 0f, 4, null)

                else -> bsp_2.bbb(bct, targetRef.bbk, 0f, 0f, 6, null)
            }
            // This link is applied in every branch.
            cw_2.b(bbjn, targetRef.bbjn, 0f, 0f, 6, null)
        }
    }
}
