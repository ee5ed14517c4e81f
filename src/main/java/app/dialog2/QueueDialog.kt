/*
 * Lazily registers one shared QueueDialogHolder with AppBootstrapper, then builds queue dialog
 * states and passes them to AppBootstrapper.enqueue. Both getState and show do the registration
 * first, so the holder is registered before any state is read or queued. getState returns whatever
 * state the holder last stored.
 */
package app.dialog2

import app.publish.policy.AppBootstrapper

object QueueDialog {
    private var isRegistered = false
    private val handler = QueueDialogHolder()

    @JvmStatic
    fun getState(): QueueDialogState? {
        // Once the flag is set, later calls skip registration; show repeats this same check.
        if (!isRegistered) {
            AppBootstrapper.registerHandler(handler)
            isRegistered = true
        }
        return handler.state
    }

    @JvmStatic
    fun show(
        queuePosition: Int,
        isModification: Boolean = false,
        estimatedTime: Int = 0,
        fallbackContent: String? = null,
        fallbackEnable: Boolean = false,
        onConfirm: () -> Unit = {},
        onFallback: () -> Unit = {},
        onPopupShow: (Int) -> Unit = {},
        onPopupClick: (Int, String) -> Unit = { _, _ -> }
    ): Boolean {
        if (!isRegistered) {
            AppBootstrapper.registerHandler(handler)
            isRegistered = true
        }

        val state = QueueDialogState.create(
            queuePosition = queuePosition,
            isModification = isModification,
            estimatedTime = estimatedTime,
            fallbackContent = fallbackContent,
            fallbackEnable = fallbackEnable,
            onConfirm = onConfirm,
            onFallback = onFallback,
            onPopupShow = onPopupShow,
            onPopupClick = onPopupClick
        )

        // The Boolean result comes straight from AppBootstrapper.enqueue.
        return AppBootstrapper.enqueue(state)
    }

    /** The default onPopupShow: nothing is done. */
    @JvmStatic
    fun noopPopupShow(count: Int): Any = Unit
}
