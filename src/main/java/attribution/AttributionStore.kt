package attribution

/** Holds the attribution entries loaded last. */
class AttributionStore {
    var items: List<*> = emptyList<Any?>()
}
