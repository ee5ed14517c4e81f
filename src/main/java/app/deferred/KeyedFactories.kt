package app.deferred

/**
 * Objects made once per key and name (KeyedFactoryCall): [keyed] makes and keeps one, [fallback]
 * hands out the kept one or, when there is none, a fresh one that is not kept.
 */
object KeyedFactories {
    private val made = mutableMapOf<Pair<String, String>, Any?>()

    @JvmStatic
    fun keyed(key: String, name: String, factory: () -> Any?): Any? =
        synchronized(made) { made.getOrPut(key to name, factory) }

    @JvmStatic
    fun fallback(key: String, name: String, factory: () -> Any?): Any? =
        synchronized(made) { made[key to name] } ?: factory()
}
