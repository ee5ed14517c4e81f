/*
 * Draws each navigation entry's overlays above that entry's content. The decorator composes
 * entry.Content() before OverlayLayer, so the overlays paint on top.
 */
package app.lazy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.navigation3.runtime.NavEntryDecorator
import androidx.navigation3.runtime.NavKey

/**
 * 渲染当前 entry（或指定 contentKey）对应的浮层栈；
 * entry 销毁时自动移除对应的浮层栈。
 */
@Composable
internal fun OverlayLayer(contentKey: Any) {
    DisposableEffect(contentKey) {
        onDispose {
            // Drops the whole stack once this key leaves composition or changes, so no overlays
            // outlive their entry.
            OverlayManager.removeOverlays(contentKey)
        }
    }

    val overlays = OverlayManager.getOverlays(contentKey)
    // Each overlay is keyed by id, so it keeps its state when others are removed.
    overlays.forEach { overlay ->
        key(overlay.id) {
            overlay.content()
        }
    }
}

@Composable
fun rememberOverlayEntryDecorator(): NavEntryDecorator<NavKey> {
    return remember {
        NavEntryDecorator<NavKey> { entry ->
            entry.Content()
            OverlayLayer(entry.contentKey)
        }
    }
}
