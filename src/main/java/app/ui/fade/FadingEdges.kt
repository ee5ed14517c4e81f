/*
 * Masks the top and bottom edges of a lazy list so content fades out at an edge while more of the
 * list lies beyond it. The modifier renders into an offscreen layer, draws the content, then
 * paints vertical gradient rectangles with DstIn so the gradient's alpha scales the content's
 * alpha. Two derived states, one per edge, read the list's scroll position and layout to decide
 * whether each edge is drawn. A second overload only passes its renamed parameters to the first,
 * and a plain function sets the offscreen strategy on a given layer scope.
 */
package app.ui.fade

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.AppTheme

@Composable
fun Modifier.fadingEdges(
    state: LazyListState,
    backgroundColor: Color,
    topEdgeHeight: Dp = 48.dp,
    bottomEdgeHeight: Dp = 48.dp
): Modifier = composed {
    val density = LocalDensity.current
    // Edge heights are converted to pixels once per composition; for example 48.dp at density 2.75
    // gives 132 px.
    val topSpacePx = with(density) { topEdgeHeight.toPx() }
    val bottomSpacePx = with(density) { bottomEdgeHeight.toPx() }

    // derivedStateOf updates its readers only when the Boolean flips, not on every scrolled pixel;
    // the draw block reads these values, so reaching or leaving an edge redraws it.
    val isAtStart by remember { derivedStateOf { isScrolledToStart(state) } }
    val isAtEnd by remember { derivedStateOf { isLastItemFullyVisible(state) } }

    val appBackgroundColor = AppTheme.colors.background

    this
        .graphicsLayer {
            // Offscreen makes DstIn act on this layer's own pixels only; without it the mask would
            // also cut into whatever is drawn behind the list.
            compositingStrategy = CompositingStrategy.Offscreen
        }
        .drawWithContent {
            drawContent()

            // The gradients are drawn with DstIn so they mask the content's alpha at the edges.
            if (!isAtStart && topSpacePx > 0f) {
                // Row by row the mask's alpha follows the interpolated colour's alpha, so how much
                // fades depends on the alphas of the two colours, running from the theme
                // background at the very top to backgroundColor at the edge height.
                val topGradient = Brush.verticalGradient(
                    listOf(appBackgroundColor, backgroundColor),
                    startY = 0f,
                    endY = topSpacePx
                )

                drawRect(
                    brush = topGradient,
                    size = Size(size.width, topSpacePx),
                    blendMode = BlendMode.DstIn
                )
            }

            if (!isAtEnd && bottomSpacePx > 0f) {
                val bottomGradient = Brush.verticalGradient(
                    listOf(backgroundColor, appBackgroundColor),
                    startY = size.height - bottomSpacePx,
                    endY = size.height
                )

                drawRect(
                    brush = bottomGradient,
                    topLeft = Offset(0f, size.height - bottomSpacePx),
                    size = Size(size.width, bottomSpacePx),
                    blendMode = BlendMode.DstIn
                )
            }
        }
}

fun isScrolledToStart(state: LazyListState): Boolean =
    state.firstVisibleItemIndex == 0 && state.firstVisibleItemScrollOffset == 0

fun isLastItemFullyVisible(state: LazyListState): Boolean {
    val layoutInfo = state.layoutInfo
    // Viewport length is measured from zero, so the last item's end is compared against it: with a
    // viewport from 0 to 800, an item at offset 700 of size 100 ends at 800 and counts as fully
    // visible.
    val viewport = layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset
    val last = layoutInfo.visibleItemsInfo.lastOrNull()

    // An empty visible list yields false, as does a last visible item that is not the list's final
    // item.
    return last != null &&
        last.index == layoutInfo.totalItemsCount - 1 &&
        (last.offset + last.size) <= viewport
}

/** FunctionRouter's case 12: the fade layer's offscreen compositing as a plain call. */
fun applyFadingEdges(scope: GraphicsLayerScope): Any {
    // Only the strategy is set and nothing is drawn here; the return is Unit typed as Any.
    scope.compositingStrategy = CompositingStrategy.Offscreen
    return Unit
}

/** [fadingEdges] under the names the AI chat list passes its list state, colour and edge heights by. */
@Composable
fun Modifier.fadingEdges(
    color: Color,
    listState: LazyListState,
    topEdge: Dp = 48.dp,
    bottomEdge: Dp = 48.dp
): Modifier = fadingEdges(
    state = listState,
    backgroundColor = color,
    topEdgeHeight = topEdge,
    bottomEdgeHeight = bottomEdge
)
