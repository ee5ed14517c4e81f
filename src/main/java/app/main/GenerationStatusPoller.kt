/*
 * Polls a batch draft-status use case for a set of project ids on the given scope. Each project
 * that has left AGENT status, or is missing from the response, is reported through
 * onProjectCompleted. startPolling replaces any running job, can skip the immediate check, and
 * then checks every five minutes until cancelled. stopPolling cancels the job and forgets the set.
 * validateProjects makes one fetch to filter a list down to the projects still in AGENT status.
 */
package app.main

import com.callelor.moment.common.bean.user.DraftItem
import draft.usecase.BatchDraftResult
import draft.usecase.BatchDraftUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.AppLogger

class GenerationStatusPoller(
    private val coroutineScope: CoroutineScope
) {
    companion object {
        private const val TAG: String = "GenerationStatusPoller"
        private const val POLLING_INTERVAL_MS: Long = 300_000L /* 5 minutes */
    }

    private val statusUseCase: BatchDraftUseCase = BatchDraftUseCase()

    private var pollingJob: Job? = null
    /**
     * Set form of the ids the current job polls, so list order and duplicates don't affect the
     * comparison with a new request; stopPolling empties it.
     */
    private var polledProjectIds: Set<String> = emptySet()

    /**
     * Invoked for each completed project id on every check that finds it; when null, results are
     * only logged.
     */
    var onProjectCompleted: ((String) -> Unit)? = null

    /** When the wait before a skipped first check began; null outside that wait. */
    var firstCheckDelayStartTime: Long? = null

    fun startPolling(projectIds: List<String>, skipFirstCheck: Boolean = false) {
        if (projectIds.isEmpty()) {
            AppLogger.log(TAG, "No projects to poll, stopping")
            stopPolling()
            return
        }

        val newProjectIdSet: Set<String> = projectIds.toSet()
        // Only a skipFirstCheck call for an unchanged set on a live job is a no-op. With
        // skipFirstCheck false, the same set is restarted so that an immediate check still runs.
        if (pollingJob?.isActive == true && polledProjectIds == newProjectIdSet && skipFirstCheck) {
            AppLogger.log(TAG, "Already polling same projects, skip restart")
            return
        }

        // A changed set is logged and stops polling; a job for the same set is cancelled too, so
        // only the new job polls.
        if (polledProjectIds != newProjectIdSet) {
            AppLogger.log(TAG, "Project list changed, restarting polling")
            stopPolling()
        }
        pollingJob?.cancel()

        polledProjectIds = newProjectIdSet
        AppLogger.log(TAG, "Starting polling for ${projectIds.size} projects, skipFirstCheck=$skipFirstCheck")
        // The loop checks the list passed in, not polledProjectIds, so reported projects stay in
        // it and are reported again after each interval.
        pollingJob = coroutineScope.launch {
            // Check immediately when starting (unless skipFirstCheck is true)
            if (!skipFirstCheck) {
                checkProjectsStatus(projectIds)
            } else {
                AppLogger.log(TAG, "Skipping first immediate check (loading from persisted state)")
            }

            // Cancellation ends the loop here, and delay also throws on cancel, so a stop during
            // the sleep ends the job without another check.
            while (isActive) {
                AppLogger.log(TAG, "Sleeping for ${POLLING_INTERVAL_MS}ms before next check")
                delay(POLLING_INTERVAL_MS)
                checkProjectsStatus(projectIds)
            }
        }
    }

    fun stopPolling() {
        pollingJob?.cancel()
        pollingJob = null
        polledProjectIds = emptySet()
        AppLogger.log(TAG, "Polling stopped")
    }

    /**
     * One batch fetch covers every id; an Error result is only logged, so nothing is reported
     * until the next interval.
     */
    internal suspend fun checkProjectsStatus(projectIds: List<String>) {
        AppLogger.log(TAG, "Checking status for projects: $projectIds")
        val result: BatchDraftResult = statusUseCase.fetchBatchDrafts(projectIds)
        when (result) {
            is BatchDraftResult.Success -> {
                AppLogger.log(TAG, "Got ${result.drafts.size} draft statuses")
                for (projectId in projectIds) {
                    // Example: polling [a, b] when the response holds only a, with status 3,
                    // reports b as completed and leaves a pending.
                    val draft: DraftItem? = result.drafts[projectId]
                    if (draft == null) {
                        AppLogger.log(TAG, "Project $projectId not found, marking as completed")
                        onProjectCompleted?.invoke(projectId)
                        continue
                    }
                    
                    val isStillInAgentStatus: Boolean = (draft.draftStatus == 3)
                    if (isStillInAgentStatus) {
                        AppLogger.log(TAG, "Project $projectId still in AGENT status")
                    } else {
                        AppLogger.log(TAG, "Project $projectId status changed to ${draft.draftStatus}, marking as completed")
                        onProjectCompleted?.invoke(projectId)
                    }
                }
            }
            is BatchDraftResult.Error -> {
                AppLogger.error(TAG, "Failed to check project status: ${result.message}")
            }
        }
    }

    /**
     * Validates projects by fetching their draft status.
     * Returns list of projects that are actually in AGENT status (draftStatus=3).
     */
    suspend fun validateProjects(projectIds: ArrayList<String>): List<String> {
        if (projectIds.isEmpty()) {
            return emptyList()
        }
        
        AppLogger.log(TAG, "Validating ${projectIds.size} persisted projects")
        val result: BatchDraftResult = statusUseCase.fetchBatchDrafts(projectIds)
        return when (result) {
            is BatchDraftResult.Success -> {
                // Keeps the input order and drops ids missing from the response as well as ids
                // with any other status. Example: [a, b, c] with a=3, b=5 and c absent returns
                // [a].
                val validProjects: List<String> = projectIds.filter { projectId ->
                    val draft: DraftItem? = result.drafts[projectId]
                    val isValid: Boolean = (
                        draft != null
                        && draft.draftStatus == 3
                    )
                    if (!isValid) {
                        AppLogger.log(TAG, "Project $projectId is not valid (status=${draft?.draftStatus}), filtering out")
                    }
                    isValid
                }
                AppLogger.log(TAG, "Validated: ${validProjects.size}/${projectIds.size} projects are still in AGENT status")
                validProjects
            }
            is BatchDraftResult.Error -> {
                // On error, keep all projects
                AppLogger.warn(TAG, "Failed to validate projects: ${result.message}, keeping all projects")
                // The same list object is returned unfiltered, so callers get every id back when
                // the fetch fails.
                projectIds
            }
        }
    }
}
