package reporting

import attribution.AttributionStore

/** Keeps the loaded [items] in [store]. */
fun onListLoaded(store: AttributionStore, items: List<*>): Any {
    store.items = items
    return Unit
}
