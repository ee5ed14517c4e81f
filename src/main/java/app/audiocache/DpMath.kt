package app.audiocache

import androidx.compose.ui.unit.Dp

/** The sum of two lengths, e.g. a margin plus a bar's height. */
fun plusDp(first: Dp, second: Dp): Dp = first + second
