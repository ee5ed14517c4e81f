package app.brinonex

/**
 * Implemented by items that can report a title string.
 */
interface TitledItem {
    val title: String
}
