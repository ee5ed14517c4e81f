package app.tabs

import androidx.compose.runtime.State

/** The voice panel's selected tab name, null before one is chosen. */
class TabSelection(val current: State<String?>)
