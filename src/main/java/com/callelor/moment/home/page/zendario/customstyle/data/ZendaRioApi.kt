package com.callelor.moment.home.page.zendario.customstyle.data

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg

/**
 * Custom-style calls as a [Result]: a rejected response or a thrown error is a failure.
 */
class ZendaRioApi private constructor(private val service: CustomStyleService) {

    /**
     * Completes the style under [name] (style/custom/complete). That call takes no visibility, so
     * [isPublic] and [visibility] are not sent; the server's defaults apply.
     */
    suspend fun updateCustomStyle(
        styleId: String,
        name: String,
        isPublic: Boolean?,
        visibility: Int?,
    ): Result<CustomStyleDetailData?> = runCatching {
        val response = service.completeCustomStyle(CompleteCustomStyleRequest(styleId, name))
        if (!response.isSuccess()) throw IllegalStateException(response.responseMsg())
        response.data
    }

    companion object {
        fun create(): ZendaRioApi = ZendaRioApi(CustomStyleRepositoryHolder.getRepository())
    }
}
