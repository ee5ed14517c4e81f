package share

object DismissLambda {
    /** Tells [action]'s bound callback the share result [value]. */
    @JvmStatic
    fun onShareResult(action: WeChatShareAction, value: String?): Any {
        action.dispatchShareResult(value)
        return Unit
    }
}
