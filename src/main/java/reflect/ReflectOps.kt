package reflect

/** Values built from a list: a copy of it. */
object ReflectOps {
    @JvmStatic
    fun fromList(items: List<*>): List<*> = items.toList()

    @JvmStatic
    fun defaultFromList(items: List<*>): List<*> = fromList(items)
}
