package album

/** The album a pick came from, logged with the pick. */
class AttributionProcessorImpl(val albumName: String)
