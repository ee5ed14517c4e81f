package app.notification2

/**
 * What the notification guide dialog says, and what its confirm button does.
 */
data class DialogContent(
    val title: String,
    val description: String,
    val confirmText: String,
    val action: () -> Unit,
)
