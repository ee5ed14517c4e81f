package com.callelor.moment.creator.album

/** Size of the album grid: its width and height and the spacing between cells. */
data class AlbumGridSize(
    val width: Int = 0,
    val height: Int = 0,
    val spacing: Int = 0,
)
