package app.music

/** Why the music panel's save dialog is open: the save button, or closing with unsaved changes. */
enum class MusicPanelMode { Default, Dismiss }
