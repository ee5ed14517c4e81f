package chat

/** One argument of an AI chat card: its label and value. */
class ArgOps(val label: String, val value: Any?)
