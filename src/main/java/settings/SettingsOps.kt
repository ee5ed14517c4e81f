package settings

/** The settings entry's default open and close callbacks, which do nothing. */
object SettingsOps {
    @JvmStatic
    fun onOpen(): Any = Unit

    @JvmStatic
    fun onClose(): Any = Unit
}
