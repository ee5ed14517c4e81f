/*
 * Lets composables show overlays tied to the current nav entry. Overlay pushes its content to
 * OverlayManager when it enters composition and removes it on leaving. On main tabs, the first
 * overlay under a content key turns creator loading on and the last one removed turns it off.
 */
@file:JvmName("OverlayManagerKt")

package app.lazy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import app.main.MainViewModels

/**
 * The default throws, so reading this local without a provider fails immediately.
 */
val LocalNavEntryInfo: ProvidableCompositionLocal<NavEntryInfo> = staticCompositionLocalOf {
    missingNavEntryInfo()
}

fun missingNavEntryInfo(): NavEntryInfo =
    throw IllegalStateException("No NavEntryInfo provided. Ensure this is used within a NavEntry context.")

/**
 * Composable that displays an overlay UI.
 */
@Composable
fun Overlay(content: @Composable () -> Unit) {
    val info = LocalNavEntryInfo.current
    // Keyed on Unit, so the content is pushed once per entry into composition, and later content
    // lambdas are not pushed again.
    DisposableEffect(Unit) {
        val key = info.contentKey
        overlayDisposableEffect(key, content, info, this)
    }
}

/** Overlay's effect: pushes [content] under [key] and hands back what removes it again. */
fun overlayDisposableEffect(key: Any, content: @Composable () -> Unit, info: NavEntryInfo, scope: DisposableEffectScope): DisposableEffectResult = with(scope) {
    val overlayId = OverlayManager.pushOverlay(key, content)
    if (info.isMainTab) {
        val progress = MainViewModels.getProgressViewModel().loadingState
        // The count is checked after the push. For two overlays, the counts go 1 (loading set on)
        // and then 2 (no change). Disposal drops the count to 1 (no change) and then to 0 (loading
        // set off).
        if (OverlayManager.getOverlayCount(key) == 1) {
            // Only set to show when first overlay is added.
            progress.creatorLoading.value = true
            progress.updateCombined()
        }
    }
    OverlayDisposable(overlayId, info, key)
}
