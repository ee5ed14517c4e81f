package app.deeplink2

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Invoking this calls getZendaRioViewModel() on the bound receiver, which must be a DeepLinkHelper or the cast
 * throws ClassCastException.
 */
class ResolveReference(arity: Int, boundReceiver: Any?, owner: Class<*>?, name: String?, signature: String?, flags: Int) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function0<Any?> {
    override fun invoke(): Any? {
        return (receiver as DeepLinkHelper).getZendaRioViewModel()
    }
}
