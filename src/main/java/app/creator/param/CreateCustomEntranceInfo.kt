package app.creator.param

/** [String.createCustomEntranceInfo] called with the entrance name as its first argument; each extra's value is kept as its string. */
fun createCustomEntranceInfo(
    source: String,
    extras: Map<String, *>? = null
): CustomEntranceInfo = source.createCustomEntranceInfo(extras?.mapValues { it.value.toString() })
