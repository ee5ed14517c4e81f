/*
 * Holds the dubbing result as an optional DubbingInfo; DubbingResponse carries it as its payload.
 */
package com.callelor.moment.common.bean.wss

import com.callelor.moment.common.bean.dubbing.DubbingInfo

data class DubbingData(val tts: DubbingInfo?)
