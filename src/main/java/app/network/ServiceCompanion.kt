/*
 * Exposes the value of ApiClient.instance through a static getInstance for Java-style callers.
 */
package app.network

object ServiceCompanion {
    @JvmStatic
    fun getInstance(): ApiClient {
        return ApiClient.instance.value
    }
}
