package attribution

/** Attributes an install to the source it came from. */
class AttributionProcessorImpl {
    companion object {
        /** The processor an app start attaches. */
        @JvmStatic fun attachAttribution() = AttributionProcessorImpl()
    }
}
