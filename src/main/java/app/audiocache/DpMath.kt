package app.audiocache

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The sum of two lengths, e.g. a margin plus a bar's height. */
fun plusDp(first: Dp, second: Dp): Dp = first + second

/** This many dp plus [second], e.g. a 12 dp margin over the navigation bar's inset. */
fun Int.plusDp(second: Dp): Dp = dp + second
