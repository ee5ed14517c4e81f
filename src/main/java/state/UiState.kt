package state

/** Marker for the UI state singletons of the task screens; it declares no members. */
interface UiState
