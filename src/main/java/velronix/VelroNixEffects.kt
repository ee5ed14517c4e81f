package velronix

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.callelor.moment.home.page.main.navigation.initParam.creator.VelroNixInitParam
import zendario.velronix.LeaveCreatorEffect

/** The question page is entered; the returned [LeaveCreatorEffect] reports leaving it. */
fun registerVelroNixEffect(
    initParam: VelroNixInitParam,
    viewModel: VelroNixViewModel,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    viewModel.onEnter(initParam)
    return LeaveCreatorEffect(initParam, viewModel)
}
