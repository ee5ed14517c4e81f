package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSResponse

/**
 * Custom Style Progress Response
 *
 * Response received during custom style generation progress.
 */
@Deprecated("Use new QuateVik*Response types (501-505) instead")
class CustomStyleProgressResponse : WSResponse<CustomStyleProgressData>()
