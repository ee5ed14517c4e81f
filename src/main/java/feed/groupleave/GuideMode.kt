package feed.groupleave

/** What a story card shows: its pictures, or the make-same page after the last one. */
enum class GuideMode {
    RealPage,
    MakeSamePage,
}
