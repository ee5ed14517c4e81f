package app.network

object ServiceCompanion {
    /**
     * Returns ApiClient.instance as is; nothing is created here.
     */
    fun getInstance(): ApiClient {
        return ApiClient.instance
    }
}
