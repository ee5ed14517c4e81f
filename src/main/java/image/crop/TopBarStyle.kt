package image.crop

/** The crop page's top bar: a close button only, or back and delete buttons. */
enum class TopBarStyle {
    CloseOnly,
    BackAndDelete,
}
