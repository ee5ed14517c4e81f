package draft.widget

/** The draft card's menu action, as the style dispatchers (SwitchThunk) call it. */
object AttributionProcessorImpl {
    /** The menu closes, then its action (delete) runs. */
    @JvmStatic
    fun invokeDraftAction(onDismissRequest: () -> Unit, onAction: () -> Unit): Any {
        onDismissRequest()
        return onAction()
    }
}
