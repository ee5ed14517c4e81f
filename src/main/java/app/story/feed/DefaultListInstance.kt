package app.story.feed

/** A feed's list as handed back to the feed after a refresh: the items in their order. */
data class DefaultListInstance<T>(val items: List<T>)
