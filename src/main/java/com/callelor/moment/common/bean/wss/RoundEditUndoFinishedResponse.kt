package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.wss.base.WSResponse

/**
 * Server → Client: a whole round was undone (action 217).
 */
class RoundEditUndoFinishedResponse : WSResponse<RoundEditUndoFinishedData>()
