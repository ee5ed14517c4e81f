package attribution

/** Attributes an install to the source it came from. */
class AttributionProcessorImpl {
    /** The last attribution response received. */
    var lastPayload: result.Payload? = null

    companion object {
        @JvmStatic fun onResponse(processor: AttributionProcessorImpl, payload: result.Payload?): Any {
            processor.lastPayload = payload
            return Unit
        }

        /** The processor an app start attaches. */
        @JvmStatic fun attachAttribution() = AttributionProcessorImpl()
    }
}
