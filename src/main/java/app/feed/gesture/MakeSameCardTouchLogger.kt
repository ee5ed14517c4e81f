/*
 * Logs raw press and release pointer events with the click-enabled flag, first pointer position
 * and question sheet id. The loop never exits on its own, so it runs until its pointer-input
 * coroutine is cancelled.
 */
package app.feed.gesture

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType
import com.callelor.moment.common.bean.user.CopyData
import logging.AppLogger

suspend fun AwaitPointerEventScope.logMakeSameCardTouches(
    clickEnabled: Boolean,
    copyData: CopyData?,
) {
    while (true) {
        // Changes are only read, never consumed, so other gesture handlers still receive them.
        val event = awaitPointerEvent()
        if (event.type == PointerEventType.Press) {
            // Events without changes are skipped, and only the first pointer is logged during
            // multi-touch.
            val change = event.changes.firstOrNull() ?: continue
            AppLogger.log(
                "MakeSameCard",
                "MakeSameCard raw touch: action=DOWN, clickEnabled=$clickEnabled, position=${change.position}, questionSheetId=${copyData?.questionSheetId}",
            )
        } else if (event.type == PointerEventType.Release) {
            val change = event.changes.firstOrNull() ?: continue
            AppLogger.log(
                "MakeSameCard",
                "MakeSameCard raw touch: action=UP, clickEnabled=$clickEnabled, position=${change.position}, questionSheetId=${copyData?.questionSheetId}",
            )
        }
    }
}
