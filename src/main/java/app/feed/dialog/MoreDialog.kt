package app.feed.dialog

/** Key of an item of the more dialog. */
fun moreItemKey(item: SelectableItem): Any = item.name
