package app.pager

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ui.pager.PagerScrollUtils

/**
 * One [PagerScrollUtils] per screen, kept across recompositions.
 */
@Composable
fun rememberPagerScrollManager(): PagerScrollUtils = remember { PagerScrollUtils() }
