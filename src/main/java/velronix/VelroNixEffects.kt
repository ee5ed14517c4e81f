package velronix

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.callelor.moment.home.page.main.navigation.initParam.creator.VelroNixInitParam

/** The question page is entered; leaving it runs [VelroNixViewModel.onExit]. */
fun registerVelroNixEffect(
    initParam: VelroNixInitParam,
    viewModel: VelroNixViewModel,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    viewModel.onEnter(initParam)
    return scope.onDispose { viewModel.onExit() }
}
