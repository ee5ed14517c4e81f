package app.creator.param

/** [String.createCustomEntranceInfo] called with the entrance name as its first argument; each extra's value is kept as its string. */
fun createCustomEntranceInfo(
    name: String,
    extras: Map<String, *>? = null
): CustomEntranceInfo = name.createCustomEntranceInfo(extras?.mapValues { it.value.toString() })
