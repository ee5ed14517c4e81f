package selroto

import app.selroto.SelroToViewModel
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.home.page.data.ImageData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A photo was picked: unless the screen is already leaving, it opens the creator with it (the
 * album page's image callback and DispatchingFunction1 kind 13).
 */
fun onImageSelected(viewModel: SelroToViewModel, navigate: Function1<*, Unit>, imageData: ImageData): Any {
    @Suppress("UNCHECKED_CAST")
    val onNavigateToZendaRio = navigate as (ImageData) -> Unit
    if (viewModel.markNavigatingOut()) {
        // Navigation is posted to the main dispatcher. With Main.immediate, it
        // runs at once when the call is already on the main thread.
        BaseApplication.Companion
            .getScope()
            .launch(Dispatchers.Main.immediate) {
                onNavigateToZendaRio(imageData)
            }
    }
    return Unit
}
