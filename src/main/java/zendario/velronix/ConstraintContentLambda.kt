/*
 * Builds the children of a constraint layout: a horizontal pager of question pages with a loading
 * overlay, an animated emoji icon, and page dots when there is more than one question. The
 * composable content lambda is stored as a field, and invoke hands it the caller's composer, so
 * the object can be passed wherever a plain (Composer, Int) function is expected. Each pass writes
 * Unit to constraintLayoutTagState before any child is declared. Every pass also creates the
 * emoji, pager and dots refs from bbScope, and the emoji and dots are constrained against the
 * pager ref.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package zendario.velronix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.callelor.moment.home.page.zendario.data.VelroNixStatus
import com.callelor.moment.home.page.zendario.data.VelroNixUiState
import com.callelor.moment.home.page.zendario.data.QuestionItem
import composeutil.ComposeHelpers
import zendario.widget.EmojiIcon
import emojidata.EmojiData
import theme.AppTheme
import themeswitch.ThemeAware
import velronix.VelroNixViewModel

/**
 * offsetPx, alpha and scale only feed the emoji's graphics layer, and its remembered block is
 * rebuilt when any of the three changes. questionsCount decides whether the dots are shown at all.
 * rebuildContent is never called during composition; it is only handed to SideEffect when the
 * helpers hash moves.
 */
class ConstraintContentLambda(
    private val constraintLayoutTagState: MutableState<Unit?>,
    private val bbScope: ConstraintLayoutScope,
    private val rebuildContent: () -> Unit,
    private val offsetPx: Float,
    private val alpha: Float,
    private val scale: Float,
    private val emojiPickerSheetData: EmojiData,
    private val questionsCount: Int,
    private val pagerState: PagerState,
    private val qaUiState: State<VelroNixUiState>,
    private val viewModel: VelroNixViewModel,
    private val selectedQuestion: MutableState<QuestionItem?>,
): (Composer, Int) -> Unit {

    /**
     * Captures bbScope.helpersHashCode before the children are declared and compares it afterwards. A change
     * schedules rebuildContent after composition.
     */
    private val content: @Composable () -> Unit = {
        constraintLayoutTagState.value = Unit
        val rebuildOnChange = bbScope.helpersHashCode
        // Opens the group that the endReplaceGroup call below closes
        ComposeHelpers.rememberState(bbScope, currentComposer, -1715061570)
        val emojiRef = bbScope.createRef()
        val pagerRef = bbScope.createRef()
        val dotsRef = bbScope.createRef()
        val pagerConstraints = remember { PagerConstraintBlock }
        Box(
            modifier = with(bbScope) { Modifier.constrainAs(pagerRef, pagerConstraints) },
            contentAlignment = Alignment.Center,
        ) {
            // Swiping is turned off while the UI state is locked, but the pager state can still be
            // changed from code. Reading qaUiState.value here ties this composition to that state,
            // so locking or unlocking recomposes the pager.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 12.dp),
                pageSpacing = 12.dp,
                userScrollEnabled = !qaUiState.value.isLocked,
            ) { page ->
                PagerQuestionContent(
                    page = page,
                    viewModel = viewModel,
                    uiState = qaUiState,
                    selectedQuestion = selectedQuestion,
                )
            }

            // The overlay is declared after the pager in the same Box, so it draws on top of it.
            // It fills the Box and is inset 12dp on each side, which lines it up with the pager's
            // content padding.
            if (qaUiState.value.status == VelroNixStatus.LOADING) {
                // The modifier gets corners of radius 24 before the background is applied, so the
                // overlay colour takes the rounded shape.
                Box(
                    modifier = ComposeHelpers.roundCorners(
                        Modifier
                            .fillMaxSize()
                            .padding(horizontal = 12.dp),
                        24
                    ).background(AppTheme.colors().overlayBackground),
                    contentAlignment = Alignment.Center,
                ) {
                    // A 48dp spinner is centred in the overlay and tinted from the theme, so it
                    // changes with the theme.
                    CircularProgressIndicator(
                        modifier = Modifier.size(48.dp),
                        color = AppTheme.colors().progressTint,
                    )
                }
            }
        }

        val emojiConstraints = remember(pagerRef) { EmojiConstraintBlock(pagerRef) }
        val emojiModifier = with(bbScope) { Modifier.size(64.dp).constrainAs(emojiRef, emojiConstraints) }
        val emojiLayer = remember(offsetPx, alpha, scale) { EmojiGraphicsLayerBlock(offsetPx, alpha, scale) }
        val emojiColor = ThemeAware.select(EmojiTintLight, EmojiTintDark) as Color
        EmojiIcon(emojiModifier.graphicsLayer(emojiLayer), true, emojiPickerSheetData, emojiColor)

        if (questionsCount > 1) {
            // Reading currentPage here recomposes the dots when the settled page changes. With 0
            // or 1 questions this block is skipped, and dotsRef stays unconstrained with no child
            // attached.
            val currentPage = pagerState.currentPage
            // The block is keyed on pagerRef, so a new constraint block is made only when the
            // pager ref itself changes.
            val dotsConstraints = remember(pagerRef) { DotsConstraintBlock(pagerRef) }
            // The dots take the total count and the current page, and are placed by the remembered
            // constraints.
            PageIndicatorDots(
                questionsCount,
                currentPage,
                with(bbScope) { Modifier.constrainAs(dotsRef, dotsConstraints) },
            )
        }
        currentComposer.endReplaceGroup()

        if (rebuildOnChange != bbScope.helpersHashCode) {
            // For example, if the hash was 5 before the children were declared and is 6 after,
            // rebuildContent runs once this composition has been applied.
            SideEffect(rebuildContent)
        }
    }

    /**
     * The composer and the changed flags are passed to the content unchanged.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // A composable lambda is a (Composer, Int) function at runtime
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
