package app.aichat

internal class ItemGetter(
    private val items: List<Any?>
) : (Any?) -> Any? {
    // Reads the item at the index but yields no content type
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // An index outside the list still throws here.
        items[(p1 as Number).toInt()]
        return null
    }
}
