package app.zendario

import app.jalrarel.TrackCreatorPreviewEnterResult
import logging.AppLogger
import kotlinx.coroutines.CoroutineScope

/**
 * Reports that the AI Creator preview was entered and logs the outcome.
 */
internal class TrackCreatorPreviewEnterLambda(
    private val viewModel: ZendaRioViewModel,
) : suspend (CoroutineScope) -> Unit {
    /** The report as a launch block, which the preview switch launches it as. */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // Entrance type and creator id come from one trackInfo snapshot read here.
        val trackInfo = viewModel.trackInfo.value
        val useCase = viewModel.trackCreatorPreviewEnterUseCase
        val projectId = viewModel.projectId.value
        val entranceType = trackInfo.creatorEntrance
        val creatorId = trackInfo.enterCreatorId
        // The outcome is only logged. A failure does not reach the caller.
        val result = useCase(projectId, entranceType, creatorId)
        when (result) {
            is TrackCreatorPreviewEnterResult.Success ->
                AppLogger.info("ZendaRioViewModel", "Track creator preview enter success")

            is TrackCreatorPreviewEnterResult.Failure ->
                AppLogger.error("ZendaRioViewModel", "Track creator preview enter failed: ${result.error}")
        }
    }
}
