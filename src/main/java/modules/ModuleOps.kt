package modules

/** The modules known by name; a reference resolves to the first one registered under its name. */
object ModuleOps {
    private val registry = HashMap<String, ModuleRef>()

    @JvmStatic
    fun resolveModule(ref: ModuleRef): ModuleRef = registry.getOrPut(ref.name) { ref }
}
