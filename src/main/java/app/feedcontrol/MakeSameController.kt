package app.feedcontrol

/** What drives a story card's make-same page (its progress, panel and playback state); a marker for the card's gesture code. */
interface MakeSameController
