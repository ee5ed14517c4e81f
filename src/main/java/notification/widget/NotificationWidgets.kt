@file:JvmName("NotificationWidgetsKt")

package notification.widget

import androidx.compose.runtime.Composable

/** NotificationEmptyItem's restart: composes it again. */
@Composable
fun recomposeWidget(changed: Int): Any {
    NotificationEmptyItem()
    return Unit
}
