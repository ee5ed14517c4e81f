package app.fenraro

/** A video save under way on a story card: [progress] is the value its card shows. */
data class SaveProgress(val progress: Long)
