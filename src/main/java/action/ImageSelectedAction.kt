package action

import com.callelor.moment.home.page.data.ImageData

/**
 * What the album picker does with the photos the user picked. Returning true lets the picker
 * close; false keeps it open because the action has navigated elsewhere itself.
 */
fun interface ImageSelectedAction {
    operator fun invoke(images: List<ImageData>): Boolean
}
