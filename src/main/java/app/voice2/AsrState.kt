package app.voice2

/** The voice button's recording state, as ASRButton moves through a press or a tap. */
enum class AsrState {
    IDLE,
    /** Pressed, still deciding between a tap and a long press. */
    START_RECORD,
    /** Long press: recording while held. */
    PRESS_RECORDING,
    /** Long press dragged above the button: releasing cancels. */
    PRESS_CANCELING,
    /** Tapped: recording until finished or cancelled with the buttons. */
    CLICK_RECORDING;

    companion object {
        /** Recording started by a long press: [PRESS_RECORDING]. */
        @JvmField
        val START_RECORDING = PRESS_RECORDING

        /** Recording started by a tap, recognized when finished: [CLICK_RECORDING]. */
        @JvmField
        val START_RECOGNIZE = CLICK_RECORDING

        /** Tapped and listening, as the add-story hint reads it: [CLICK_RECORDING]. */
        @JvmField
        val READY = CLICK_RECORDING

        /** Held and recording, as the add-story hint reads it: [PRESS_RECORDING]. */
        @JvmField
        val PRESSING = PRESS_RECORDING

        /** Held and dragged to cancel, as the add-story hint reads it: [PRESS_CANCELING]. */
        @JvmField
        val CANCEL = PRESS_CANCELING
    }
}
