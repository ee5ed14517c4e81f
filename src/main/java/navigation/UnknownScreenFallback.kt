package navigation

object UnknownScreenFallback : (Any) -> Nothing {
    override fun invoke(screen: Any): Nothing {
        // error throws IllegalStateException with the screen's string form in its message.
        error("Unknown screen $screen")
    }
}
