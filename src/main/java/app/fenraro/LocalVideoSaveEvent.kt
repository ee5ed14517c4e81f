package app.fenraro

/** The end of a story video saved to the album: it finished, or its progress is to be cleared. */
sealed interface LocalVideoSaveEvent {
    data object Completed : LocalVideoSaveEvent
    data object Cleared : LocalVideoSaveEvent
}
