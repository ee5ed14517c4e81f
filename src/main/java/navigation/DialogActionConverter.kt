package navigation

/**
 * 将 ui.dialog.DialogAction 转换为导航层命令
 */
object DialogActionConverter {
    /**
     * Only the "feed" route maps to a command; others are logged and yield null.
     */
    fun convert(action: ui.dialog.DialogAction): NavigationCommand.FeedCommand? {
        return when (action.route) {
            "feed" -> NavigationCommand.FeedCommand(action.payload())
            else -> {
                println("DialogActionConverter: Unknown route '${action.route}' with data: ${action.data}")
                null
            }
        }
    }
}
