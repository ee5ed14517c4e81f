package modules

object ModuleHelper {
    /** A module's description: its name. */
    @JvmStatic
    fun describeModule(ref: ModuleRef): String = ref.name
}
