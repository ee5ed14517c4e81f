package carousel

/** The carousel item shown: its place in the list and the item. */
data class CarouselContentState(val index: Int, val item: Any?)
