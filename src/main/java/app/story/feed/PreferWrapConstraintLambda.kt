package app.story.feed

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.bd_2
import androidx.constraintlayout.compose.bgll_2
import androidx.constraintlayout.compose.bqb_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2
import app.layout.LayoutDimens

// 尺寸取 preferWrap，水平偏移为 0
class PreferWrapConstraintLambda(
    private val refs: bgll_2
) : Function1<bd_2, Unit> {
    override fun invoke(constrainScope: bd_2) {
        with(constrainScope) {
            bsp_2.bbb(bct, refs.bbk, LayoutDimens.sameTemplateButtonMargin, 0f, 4, null)
            cw_2.b(bbjn, bbhc.bbjn, LayoutDimens.pipHorizontalMargin, 0f, 4, null)
            // Both horizontal sides link to the parent: one with LayoutDimens.pipHorizontalMargin,
            // this one with a fixed 67 dp.
            cw_2.b(bc, bbhc.bc, 67.dp.value, 0f, 4, null)
            bbb(bqb_2("preferWrap"))
            // A zero horizontal bias is written under the key hBias.
            if (!0.0f.isNaN()) bbb.bly("hBias", 0.0f)
        }
    }
}
