package album

import com.callelor.moment.home.page.data.ImageData
import gallery.MediaStoreFile

/** The multi-select selection without [file]: a second tap on a picked photo takes it out. */
fun updateStories(file: MediaStoreFile, images: List<ImageData>): List<ImageData> =
    images.filterNot { isSamePath(file, it) }
