package app.publish

import androidx.compose.runtime.MutableState

/** The share banner's scale animation finished: during a dismissal, the banner is closed. */
fun onShareBannerScale(onDismiss: () -> Unit, isDismissing: MutableState<Boolean>, scale: Float): Any {
    if (isDismissing.value) onDismiss()
    return Unit
}

/** A share item of the banner was picked: its share action runs. */
fun onTabChanged(item: app.tabs2.TabItem): Any = item.isSelected()
