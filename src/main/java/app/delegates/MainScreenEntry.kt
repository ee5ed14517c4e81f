package app.delegates

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.VariantSuspendLambda
import androidx.navigation3.runtime.NavKey
import app.deeplink2.DeepLinkHelper
import app.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Runs each time the main screen's top key changes: the main screen's entry checks (VariantSuspendLambda
 * variant 24) over that key.
 */
internal suspend fun DeepLinkHelper.handle(context: Context, viewModel: MainViewModel, key: NavKey?) {
    @Suppress("UNCHECKED_CAST")
    val entry = VariantSuspendLambda(viewModel, this, context, mutableStateOf(key), null, 24) as suspend CoroutineScope.() -> Unit
    coroutineScope { entry() }
}
