package uikit

import androidx.compose.ui.Modifier
import app.audiocache.clipRounded

/** Clips to a rectangle whose corners are rounded by [cornerRadius] dp. */
fun Modifier.advancePRectImage(cornerRadius: Float): Modifier = clipRounded(cornerRadius)
