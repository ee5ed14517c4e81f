package com.callelor.moment.home.page.userprofile.points.usecase

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.points.AssetRecordsData
import errors.ErrorMessages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.logE

/**
 * UseCase for one page of the pinecone records of a tab.
 */
class AssetRecordsUseCase {

    sealed class Result {
        data class Success(val data: AssetRecordsData) : Result()
        data class Error(val errorCode: Int?, val message: String) : Result()
    }

    /**
     * A null [nextCursor] asks for the first page. [type] is the tab: 0 all, 1 income, 2 expense.
     */
    suspend fun execute(nextCursor: Long?, type: Int): Result {
        return withContext(Dispatchers.IO) {
            try {
                val response = PointsApi.getInstance().fetchAssetRecords(nextCursor, PAGE_SIZE, type)
                if (response.isSuccess()) {
                    Result.Success(response.data ?: AssetRecordsData())
                } else {
                    Result.Error(response.code, response.responseMsg())
                }
            } catch (e: Exception) {
                logE("AssetRecordsUseCase execute failed: ${e.message}", "AssetRecordsUseCase")
                Result.Error(null, ErrorMessages.defaultMessage())
            }
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
