package app.feed.gesture

/** Who owns a horizontal drag on a story card: not decided yet, the make-same panel, or the outer pager. */
enum class AgreementUiState {
    Undecided,
    MakeSame,
    PassToPager,
}
