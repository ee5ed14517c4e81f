package media

import result.Payload

class MediaUploaderImpl {
    /** The last response received. */
    var lastPayload: Payload? = null

    companion object {
        @JvmStatic
        fun onResponse(receiver: MediaUploaderImpl, payload: Payload?): Any {
            receiver.lastPayload = payload
            return Unit
        }
    }
}
