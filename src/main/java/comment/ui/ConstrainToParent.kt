package comment.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2

/**
 * Each call ties an anchor of this element to the same-named anchor of parent.
 */
private val ConstrainToParent: ConstrainScope.() -> Unit = {
    val ref = bbk
    bsp_2.bbb(ref, parent.bbk)
    cw_2.b(bbjn, parent.bbjn)
    cw_2.b(bc, parent.bc)
}
