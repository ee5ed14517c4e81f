package app.feed.callback

/** The zoom state a story card hands its gesture code (scale, origin, alpha, size); a marker for the card's gesture code. */
interface FeedContext
