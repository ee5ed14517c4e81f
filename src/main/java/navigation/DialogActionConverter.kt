package navigation

import app.bridge.SingleFeedInitParam

/**
 * 将 ui.dialog.DialogAction 转换为导航层命令
 */
object DialogActionConverter {
    /**
     * Only the "feed" route maps to a command, opening the story whose id is the action's data;
     * others are logged and yield null.
     */
    fun convert(action: ui.dialog.DialogAction): NavigationEvent.NavigateToSingleFeed? {
        return when (action.route) {
            "feed" -> SingleFeedInitParam.fromStoryId("global_dialog", action.payload()).toNavigationAction()
            else -> {
                println("DialogActionConverter: Unknown route '${action.route}' with data: ${action.data}")
                null
            }
        }
    }
}
