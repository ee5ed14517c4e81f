/*
 * Content-type lambda that gives every folder index the same "folder_item" type.
 */
package creator.album

import gallery.AlbumFolder

class FolderItemContentType(
    private val list: List<AlbumFolder>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        // The lookup only makes an out-of-range index throw.
        list[p1]
        return "folder_item"
    }
}
