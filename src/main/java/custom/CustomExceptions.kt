package custom

object CustomExceptions {
    /** A failed request of the attribution flow: the server's code and message. */
    class AttributionServiceException(val errorCode: Int?, message: String) : Exception(message)
}
