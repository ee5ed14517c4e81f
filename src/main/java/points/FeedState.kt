package points

/** What the points overlay's tab taps are handed besides the pager; it only passes through. */
class FeedState
