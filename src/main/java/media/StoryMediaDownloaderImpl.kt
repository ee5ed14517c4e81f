package media

import result.Payload

class StoryMediaDownloaderImpl {
    /** The last response received. */
    var lastPayload: Payload? = null

    companion object {
        @JvmStatic
        fun onResponse(receiver: StoryMediaDownloaderImpl, payload: Payload?): Any {
            receiver.lastPayload = payload
            return Unit
        }
    }
}
