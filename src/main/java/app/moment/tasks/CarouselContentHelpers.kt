@file:JvmName("CarouselContentHelpers")

package app.moment.tasks

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import carousel.CarouselContentState
import carousel.CarouselTransition

/**
 * Shows one of [items] at a time, animated from one to the next with [transition]; a tap moves on
 * to the next item (after the last, the first) and calls [onClick]. [indicator] is drawn over it.
 */
@Composable
fun Carousel(
    items: List<Any?>,
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.Center,
    transition: CarouselTransition = CarouselTransition(),
    sizeTransform: SizeTransform = SizeTransform(),
    contentKey: (Any?) -> Any? = { it },
    itemText: (Any?) -> String = { it.toString() },
    indicator: @Composable () -> Unit = {},
    onClick: () -> Unit = {},
) {
    val index = remember { mutableIntStateOf(0) }
    val current = CarouselContentState(index.intValue, items.getOrNull(index.intValue))
    @Suppress("UNCHECKED_CAST")
    val visible = remember { ListResultFunction(items, 0).invoke() as SnapshotStateList<CarouselContentState> }
    @Suppress("UNCHECKED_CAST")
    val contentMap = remember { ListResultFunction(items, 1).invoke() as MutableMap<CarouselContentState, @Composable () -> Unit> }
    if (current !in visible) visible.add(current)
    if (current !in contentMap) contentMap[current] = { Text(itemText(current.item)) }
    val carouselTransition = updateTransition(current, label = "Carousel")
    Box(
        modifier.clickable {
            if (items.isNotEmpty()) index.intValue = (index.intValue + 1) % items.size
            onClick()
        },
        contentAlignment = contentAlignment,
    ) {
        carouselTransition.AnimatedContent(
            transitionSpec = { transition.enter togetherWith transition.exit using sizeTransform },
            contentAlignment = contentAlignment,
            contentKey = { contentKey(it.item) },
            content = TransitionContentLambda(carouselTransition, visible, contentMap, 0) as @Composable AnimatedContentScope.(CarouselContentState) -> Unit,
        )
        indicator()
    }
}

/** Carousel composed again with the same arguments ([changed] and [defaults] are the caller's masks). */
fun carouselContent(
    items: List<Any?>,
    modifier: Modifier,
    contentAlignment: Alignment,
    transition: CarouselTransition,
    sizeTransform: SizeTransform,
    contentKey: (Any?) -> Any?,
    itemText: (Any?) -> String,
    indicator: @Composable () -> Unit,
    onClick: () -> Unit,
    changed: Int,
    defaults: Int,
    composer: Composer,
    force: Int,
): Any {
    val content: @Composable () -> Unit = { Carousel(items, modifier, contentAlignment, transition, sizeTransform, contentKey, itemText, indicator, onClick) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit).invoke(composer, 1)
    return Unit
}

/** One shown item of the carousel: the content remembered for [state]. */
@Composable
fun itemContent(
    transition: Transition<CarouselContentState>,
    visible: SnapshotStateList<CarouselContentState>,
    contentMap: Map<CarouselContentState, @Composable () -> Unit>,
    scope: AnimatedContentScope,
    state: CarouselContentState,
): Any {
    contentMap[state]?.invoke()
    if (transition.currentState == transition.targetState) visible.retainAll { it == transition.targetState }
    return Unit
}

/** The items the carousel has shown, each with its place. */
fun createItemList(items: List<*>): SnapshotStateList<CarouselContentState> =
    items.take(1).mapIndexed { i, item -> CarouselContentState(i, item) }.toMutableStateList()

/** The content of each shown item, filled as items are shown. */
fun createItemMap(items: List<*>): MutableMap<CarouselContentState, @Composable () -> Unit> = mutableMapOf()
