package share.media

/** A media item of the share list; [id] is its list key. */
class MediaEntry(val id: String) {
    companion object {
        @JvmStatic
        fun keyOf(entry: MediaEntry): Any = entry.id
    }
}
