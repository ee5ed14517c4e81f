package com.callelor.moment.home.page.data

import androidx.compose.ui.graphics.Color

/**
 * What a picked photo looks like: its width-to-height ratio and its main colours (ARGB ints, most
 * common first); [backgroundColor] is the first of them and backs the photo's card.
 */
data class ImageRenderInfo(
    val aspectRatio: Float = 1f,
    val colors: List<Int> = emptyList(),
    val backgroundColor: Int? = null,
) {
    fun toComposeColor(): Color? = backgroundColor?.let { Color(it) }
}
