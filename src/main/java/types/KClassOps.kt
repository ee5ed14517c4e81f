package types

import kotlin.reflect.KClass

object KClassOps {
    /** The class's JVM name. */
    @JvmStatic
    fun typeNameOf(type: KClass<*>): String = type.java.name
}
