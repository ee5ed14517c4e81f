/*
 * Gives WSResponse with an EmptyData payload a concrete, non-generic class type.
 */
package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.EmptyData
import com.callelor.moment.common.bean.wss.base.WSResponse

class MessageResponse : WSResponse<EmptyData>()
