/*
 * Builds the voice panel's tab row. For each tab in tabsState it emits a Box node that holds a
 * centred Text label. The label is coloured primary when the tab's index equals
 * pagerState.currentPage and secondary otherwise. Each Box gets a debounced click modifier whose
 * action is a remembered TabClickAction, so tapping a tab logs the click and moves the pager.
 */
package dubbing.voice

import androidx.camera.core.processing.util.b_2
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.ClickDebounce
import kotlin.collections.CollectionsKt
import kotlinx.coroutines.CoroutineScope
import theme.AppTheme

class TabRowContent(
    val tabsState: State<VoiceUiState>,
    val pagerState: PagerState,
    val owner: VoiceTrialViewModel,
    val scope: CoroutineScope
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, mask: Int) {
        // The body runs only when the low two bits of mask are not 2 or the composer insists.
        // Otherwise the whole group is skipped at the else branch.
        if (composer.shouldExecute((mask and 3) != 2, mask and 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -301103034,
                    mask,
                    -1,
                    "com.callelor.moment.home.page.zendario.audio.voice.VoiceContent.<anonymous>.<anonymous> (VoiceContent.kt:181)"
                )
            }

            var tabIdx = 0

            // tabIdx counts positions by hand. If the count ever wraps past Int.MAX_VALUE it turns
            // negative and throwIndexOverflow stops the loop.
            for (item in tabsState.value.tabs) {
                val ti = tabIdx
                tabIdx++
                if (ti < 0) {
                    CollectionsKt.throwIndexOverflow()
                }
                val tabInfo = item
                val ti2 = ti
                val isSelected = ti2 == pagerState.currentPage

                val owner = this.owner
                val owner2 = this.owner
                val scope1 = this.scope
                val pagerState = this.pagerState
                val tabInfo1 = tabInfo
                // If any captured input changes, the remembered action must be rebuilt. Otherwise
                // the old TabClickAction would keep scrolling to a stale index or pager. For
                // example, if tabs are reordered and this slot's ti2 moves from 1 to 2,
                // composer.changed(ti2) is true and a new action is stored.
                val changed = composer.changedInstance(owner) or
                    composer.changedInstance(tabInfo) or
                    composer.changedInstance(scope1) or
                    composer.changed(pagerState) or
                    composer.changed(ti2)

                val clickAction = composer.rememberedValue()
                val clickActionFn: () -> Unit
                // Composer.Empty means nothing has been remembered in this slot yet, which happens
                // on first composition.
                if (changed || clickAction === Composer.Empty) {
                    clickActionFn = TabClickAction(owner2, tabInfo1, scope1, pagerState, ti2)
                    composer.updateRememberedValue(clickActionFn)
                } else {
                    clickActionFn = clickAction as () -> Unit
                }

                // The debounced click wraps clickActionFn, so rapid repeated taps fire the action
                // only once per debounce window.
                val tabClickable = ClickDebounce.debounceClick(
                    Modifier.Companion,
                    0L,
                    false,
                    null,
                    null,
                    clickActionFn,
                    composer,
                    6,
                    15
                )

                // The modifier order matters: the 14 dp horizontal padding sits inside the
                // clickable area, then the height wraps the content, then the 2 dp top and 9 dp
                // bottom padding are added.
                val padded = tabClickable.padding(horizontal = 14.dp)

                val wrapped = padded.wrapContentHeight()

                val finalModifier = wrapped.padding(top = 2.dp, bottom = 9.dp)

                val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(
                    Alignment.TopStart,
                    false
                )

                val hash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0)
                // Folds the 64-bit composite key hash into an Int by XOR-ing its upper 32 bits
                // onto the lower 32 before truncating.
                val keyHash = (hash xor (hash ushr 32)).toInt()
                val currentComposition = composer.currentCompositionLocalMap
                val materialized = ComposedModifierKt.materializeModifier(composer, finalModifier)
                val uiNode = ComposeUiNode.Companion

                val factory = uiNode.Constructor
                // Emitting a node needs an applier, so composition fails here if none is attached.
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                // On first insertion a new node is created from the ComposeUiNode constructor. On
                // recomposition the existing node is reused. This opens a node that endNode must
                // close in the same iteration.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }

                val updater = Updater.constructor_impl(composer)
                // Hands boxPolicy and the current composition-local map to this node's updater,
                // and then sets the materialized modifier.
                b_2.bkds(
                    uiNode,
                    updater,
                    boxPolicy,
                    updater,
                    currentComposition
                )

                Updater.set_impl_2(updater, materialized, b_2.bjcj(uiNode, updater, keyHash, updater))

                val textModifier = Modifier.heightIn(min = 21.dp)

                val centerAlign = TextAlign.Center

                val label = tabInfo.name ?: ""

                val fontSize = 15.sp
                val fontWeight = FontWeight.W500

                // Distinct replace-group keys for the selected and unselected branches keep their
                // slot data apart when a tab's selection flips.
                val color: Color
                if (isSelected) {
                    composer.startReplaceGroup(336713123)
                    color = AppTheme.colors.textPrimary
                } else {
                    composer.startReplaceGroup(336714114)
                    color = AppTheme.colors.textSecondary
                }
                composer.endReplaceGroup()

                // Text draws the tab name, or an empty string, at 15 sp, weight 500 and centred,
                // with a minimum height of 21 dp.
                TextKt.Text_Nvy7gAk(
                    label,
                    textModifier,
                    color,
                    null,
                    fontSize,
                    null,
                    fontWeight,
                    null,
                    0L, null,
                    centerAlign,
                    0L, 0, false, 0, 0,
                    null, null,
                    composer, 1597488, 0, 261032
                )

                // Closes the node opened by startReusableNode. Without it every following tab
                // would nest inside this one.
                composer.endNode()
            }

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
