package selroto

import app.selroto.SelroToViewModel
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.home.page.data.ImageData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A photo was picked: unless the screen is already leaving, it opens the creator with it. The
 * navigation is posted to the main dispatcher; with Main.immediate it runs at once when the call
 * is already on the main thread.
 */
fun onImageSelected(viewModel: SelroToViewModel, onNavigateToZendaRio: Function1<*, Unit>, imageData: ImageData): Any {
    if (viewModel.markNavigatingOut()) {
        @Suppress("UNCHECKED_CAST")
        val navigate = onNavigateToZendaRio as (ImageData) -> Unit
        BaseApplication.getScope().launch(Dispatchers.Main.immediate) { navigate(imageData) }
    }
    return Unit
}
