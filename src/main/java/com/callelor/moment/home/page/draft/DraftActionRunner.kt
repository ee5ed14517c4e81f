/*
 * Runs one draft action in the view model's scope, chosen by kind: 0 loads the draft's latest
 * content, and any other value deletes it through DeleteDraftJob.
 */
package com.callelor.moment.home.page.draft

import androidx.lifecycle.viewModelScope
import com.callelor.moment.common.bean.user.DraftItem
import kotlinx.coroutines.launch

class DraftActionRunner(
    val viewModel: DraftViewModel,
    val draftItem: DraftItem,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        val scope = viewModel.viewModelScope
        when (kind) {
            0 -> { scope.launch { viewModel.loadLatestDraft(draftItem) } }
            else -> {
                val projectId = draftItem.projectId
                scope.launch { DeleteDraftJob(viewModel, projectId) }
            }
        }
    }
}
