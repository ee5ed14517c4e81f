package app.zendario.imagestate

/**
 * Subclasses may live in other files of this package and module, as NoImage does.
 */
sealed class ImageSource {
    data class NewUpload(val index: Int = 0) : ImageSource()
    data class SavedImage(val index: Int = 0) : ImageSource()
    data class StyleImage(val index: Int) : ImageSource()

    companion object {
        /** [app.zendario.imagestate.NoImage], as the role editor compares its selection with it. */
        val NoImage: ImageSource get() = app.zendario.imagestate.NoImage
    }
}
