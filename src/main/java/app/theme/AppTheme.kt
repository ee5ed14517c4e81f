package app.theme

/** The palette accessor, under the name the copy-story card's texts and icons read their colors by. */
typealias AppTheme = theme.AppTheme
