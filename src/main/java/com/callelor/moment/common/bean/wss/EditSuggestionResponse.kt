package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSResponse

/**
 * Server → Client: edit suggestion result.
 */
class EditSuggestionResponse : WSResponse<EditSuggestionData>()
