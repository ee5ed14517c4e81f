package modules

/** A module, by name. */
class ModuleRef(val name: String)
