package app.feed.gesture

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2

/**
 * All three links pass the same 0f, 0f, 6, null arguments.
 */
val ConstrainAsBlock: ConstrainScope.() -> Unit = {
    cw_2.b(bc, bbhc.bbjn, 0f, 0f, 6, null)
    bsp_2.bbb(bbk, bbhc.bbk, 0f, 0f, 6, null)
    bsp_2.bbb(bct, bbhc.bct, 0f, 0f, 6, null)
}
