package reflection

import kotlin.reflect.KClass

/** Names of a class. */
object ReflectOps {
    @JvmStatic
    fun simpleNameOf(type: KClass<*>): String? = type.simpleName

    @JvmStatic
    fun qualifiedNameOf(type: KClass<*>): String? = type.qualifiedName
}
