package androidx.constraintlayout.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref

/**
 * MotionLayoutCore 的重组回调 lambda.
 *
 * 捕获调用参数, 以 (Composer, changed) 被调用时用相同参数再次调用 MotionLayoutCore.
 *
 * @param progress Float 参数.
 * @param constraintSet String 参数.
 * @param layoutWidth int 参数.
 * @param layoutHeight int 参数.
 * @param modifier Compose Modifier.
 * @param toggleState MutableState.
 * @param layoutRef Ref.
 * @param motionScene btg_2 参数.
 * @param content 内容 lambda.
 * @param changedFlags 原调用的 changed 标志.
 * @param kind lambda 变体编号.
 */
class cjht_2(
    private val progress: Float,
    private val constraintSet: String,
    private val layoutWidth: Int,
    private val layoutHeight: Int,
    private val modifier: Modifier,
    private val toggleState: MutableState<Boolean>,
    private val layoutRef: Ref<*>,
    private val motionScene: btg_2,
    private val content: Function3<Any?, Composer, Int, Unit>,
    private val changedFlags: Int,
    private val kind: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The caller's changed argument is not used. The flags captured from the first call are
        // replayed with bit 0 set through updateChangedFlags, the first argument is always null,
        // and every other argument is passed exactly as captured.
        cfrk_2.MotionLayoutCore_SehEMGo(null, progress, constraintSet, layoutWidth, layoutHeight, modifier, toggleState, layoutRef, motionScene, content, composer, updateChangedFlags(changedFlags or 1))
    }
}
