package result

/** A response's body. */
class Payload(val data: Any? = null)
