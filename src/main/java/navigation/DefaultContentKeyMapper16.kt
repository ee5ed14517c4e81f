package navigation

import contentkey.defaultContentKey

object DefaultContentKeyMapper16 : (Any) -> Any? {
    /**
     * Passes any screen straight to defaultContentKey; the result may be null.
     */
    override fun invoke(screen: Any): Any? = defaultContentKey(screen)
}
