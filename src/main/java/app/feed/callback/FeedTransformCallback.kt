package app.feed.callback

/** What a story card's pinch gesture calls when a transform starts (it sets the zoom origin); a marker for the card's gesture code. */
interface FeedTransformCallback
