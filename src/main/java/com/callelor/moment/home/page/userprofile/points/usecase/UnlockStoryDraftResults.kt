/*
 * Holds the two outcomes of unlocking a story draft: Success with the returned data, or Failed
 * with an optional error code and a message.
 */
package com.callelor.moment.home.page.userprofile.points.usecase

import com.callelor.moment.common.bean.points.UnlockStoryDraftData

class UnlockStoryDraftResults {

    /**
     * Result sealed class for unlock story draft.
     */
    sealed class UnlockStoryDraftResult {
        data class Success(val data: UnlockStoryDraftData) : UnlockStoryDraftResult()
        data class Failed(val errorCode: Int?, val message: String) : UnlockStoryDraftResult()
    }
}
