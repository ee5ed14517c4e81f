/*
 * Renders a style picker: up to eight styles in two rows of four, with an add-style tile taking
 * the first slot when the panel is expanded and an add callback is given, followed by a full-width
 * button for all styles. QuateVikGridPanel decides whether the add tile shows, trims the list to
 * fit and splits it between two QuateVikGridRow calls. It also reports each shown style that has
 * an id once through onStyleLoaded, using a remembered list of ids it has already reported. Each
 * row pads itself with empty square boxes so all cells keep equal widths, and every tap goes
 * through debounceClick, gated by the shared enabled flag.
 */
@file:JvmName("QuateVikGridPanelKt")

package app.quatevik

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds

import app.ui.debounceClick
import app.ui.debugTestTag
import logging.AppLogger
import theme.AppTheme
import app.quatevik.ActionKind as StyleItemMode

@Composable
fun QuateVikGridPanel(
    modifier: Modifier = Modifier,
    quateVikItems: List<QuateVikItem>,
    selectedStyleId: String?,
    enabled: Boolean = true,
    expanded: Boolean = false,
    onStyleClick: (QuateVikItem) -> Unit,
    onMoreClick: () -> Unit,
    onSelectionChanged: (() -> Unit)? = null,
    onAddStyleClick: (() -> Unit)? = null,
    onStyleEditClick: ((QuateVikItem) -> Unit)? = null,
    onStyleLoaded: ((QuateVikItem, Int) -> Unit)? = null
) {


    // This flag drives three things: how many styles are taken, how wide the first row is, and the
    // selection-change notice below.
    val includeAddCell = expanded && onAddStyleClick != null


    // Keyed on the flag, so onSelectionChanged runs whenever the add tile comes into view,
    // including the first composition if it starts visible. Nothing is called when the tile goes
    // away.
    LaunchedEffect(includeAddCell) {
        if(includeAddCell) {
            onSelectionChanged?.invoke()
        }
    }

    // The add tile uses one of the eight slots, so 7 styles are taken with it and 8 without. A
    // shorter list just leaves trailing cells empty.
    val defaultItems = quateVikItems.take(if (includeAddCell) 7 else 8)

    // Holds the style ids already passed to onStyleLoaded. It is remembered across recompositions,
    // so a style is not reported again just because the panel redraws.
    val imageStatusMap = remember { mutableStateListOf<String>() }

    // Keyed on the shown ids, so changing which styles are visible wipes the record and every
    // style in the new set is reported afresh, even one reported before.
    LaunchedEffect(defaultItems.map { it.style_id }) {
        imageStatusMap.clear()
    }

    // Every shown style counts as loaded; each one is reported once.
    LaunchedEffect(defaultItems) {
        defaultItems.forEach { item ->
            val styleId = item.style_id
            // Styles with a null style_id are never recorded, so they are never reported. The
            // count passed is the number of shown styles, not the size of quateVikItems.
            if (styleId != null && !imageStatusMap.contains(styleId)) {
                imageStatusMap.add(styleId)
                // For example, with the add tile and ten styles, seven are shown and each report
                // carries 7.
                onStyleLoaded?.invoke(item, defaultItems.size)
            }
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .debugTestTag("story_art_style_collectionview"),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // For example, with the add tile the first row holds the tile plus styles 0 to 2, and the
        // second row holds styles 3 to 6. Without the tile, the rows hold 0 to 3 and 4 to 7.
        val firstRowCount = if (includeAddCell) 3 else 4

        QuateVikGridRow(
            list = defaultItems.take(firstRowCount),
            selectedStyleId = selectedStyleId,
            enabled = enabled,
            onStyleClick = onStyleClick,
            onEditClick = onStyleEditClick,
            firstItem = if (includeAddCell && onAddStyleClick != null) {
                {
                    // The null check on onAddStyleClick repeats the one in includeAddCell, so the
                    // callback can be passed here as non-null.
                    AddStyleCell(
                        onClick = onAddStyleClick,
                        enabled = enabled
                    )
                }
            } else null
        )

        // defaultItems already holds at most four items beyond the first row, so take(4) only caps
        // what the row could show anyway.
        val secondRowItems = defaultItems.drop(firstRowCount).take(4)
        // When there are too few styles, the second row is left out entirely rather than drawn as
        // blank cells.
        if(secondRowItems.isNotEmpty()) {
            QuateVikGridRow(
                list = secondRowItems,
                selectedStyleId = selectedStyleId,
                enabled = enabled,
                onStyleClick = onStyleClick,
                onEditClick = onStyleEditClick
            )
        }
        
        // Added to the column's 4dp spacing, this leaves 8dp above the button.
        Spacer(modifier = Modifier.height(4.dp))
        
        AllStylesButton(
            onClick = onMoreClick,
            enabled = enabled
        )
    }
}

@Composable
private fun QuateVikGridRow(
    list: List<QuateVikItem>,
    selectedStyleId: String?,
    enabled: Boolean,
    onStyleClick: (QuateVikItem) -> Unit,
    onEditClick: ((QuateVikItem) -> Unit)? = null,
    firstItem: (@Composable () -> Unit)? = null
) {

    // A leading cell uses one of the four columns, so styles fill only three.
    val columnCount = if (firstItem != null) 3 else 4

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {


        if(firstItem != null) {
            // weight(1f) gives the leading cell the same width as each style cell.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                firstItem()
            }
        }

        // take keeps the row at its column count even if it is handed a longer list.
        val rowItems = list.take(columnCount)
        AppLogger.debug("QuateVikGridRow", "items: ${rowItems.map { "${it.style_id}=${it.style_show_name}" }}")

        rowItems.forEach { item ->
            key(item.style_id, item.style_show_name) {
                // Only styles with sourceType 1 get the Edit action; all others get None.
                val mode = if (item.sourceType == 1) StyleItemMode.Edit else StyleItemMode.None
                // A style counts as selected only when it has a non-null id equal to
                // selectedStyleId, so a null selection never matches a style that lacks an id.
                QuateVikItem(
                    modifier = Modifier
                        .weight(1f)
                        .debounceClick(
                            enabled = enabled,
                            onClick = { onStyleClick(item) }
                        ),
                    quateVikItem = item,
                    selected = item.style_id != null && item.style_id == selectedStyleId,
                    action = mode,
                    onActionClick = when (mode) {
                        // The Edit action is passed even when onEditClick is null; in that case
                        // tapping it does nothing.
                        StyleItemMode.Edit -> {
                            { onEditClick?.invoke(item) }
                        }
                        else -> null
                    }
                )
            }
        }

        // Empty cells keep the row at four columns.
        repeat(4 - (rowItems.size + (if(firstItem != null) 1 else 0))) {
            // For example, the add tile plus two styles leaves 4 - 3 = 1 filler. aspectRatio keeps
            // each filler square like the other cells.
            Box(modifier = Modifier.weight(1f).aspectRatio(1f))
        }
    }
}



/**
 * Draws a square, rounded tile whose add icon sits in the upper part, placed by weighted spacers
 * in a 1:2 ratio, with the label pinned to a 24dp strip at the bottom. The whole tile is one
 * debounced click target that is ignored while disabled.
 */
@Composable
private fun AddStyleCell(
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .padding(4.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(AppTheme.colors.surface)
            .debounceClick(
                enabled = enabled,
                onClick = { onClick() }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                painter = painterResource(HomeDrawableIds.icon_ai_creator_add_role),
                contentDescription = null,
                tint = AppTheme.colors.primary,
                modifier = Modifier.size(24.dp)
            )
            Spacer(modifier = Modifier.weight(2f))
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp)
                .align(Alignment.BottomCenter),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(HomeStringIds.home_style_create_action),
                color = AppTheme.colors.onSurface,
                fontSize = 12.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Draws a full-width 56dp pill, its corner radius half its height, with an icon and label centred
 * in a row. A tap calls onClick through debounceClick unless the button is disabled.
 */
@Composable
private fun AllStylesButton(
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(AppTheme.colors.surface, RoundedCornerShape(28.dp))
            .debounceClick(
                enabled = enabled,
                onClick = { onClick() }
            ),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(HomeDrawableIds.home_icon_style),
                contentDescription = null,
                tint = AppTheme.colors.primary,
                modifier = Modifier.size(20.dp)
            )

            Text(
                text = stringResource(HomeStringIds.home_ai_all_styles),
                color = AppTheme.colors.primary,
                fontSize = 17.sp,
                fontWeight = FontWeight.W600,
                lineHeight = 22.sp
            )
        }
    }
}

/** A style cell's tap: the style goes to the click callback. */
fun clickStyleItem(onStyleClick: (QuateVikItem) -> Unit, item: QuateVikItem): Any = onStyleClick(item)

/** A style cell's edit action, when the panel has one. */
fun editStyleItem(onEditClick: ((QuateVikItem) -> Unit)?, item: QuateVikItem): Any = onEditClick?.invoke(item) ?: Unit
