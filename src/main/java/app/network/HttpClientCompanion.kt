package app.network

object HttpClientCompanion {
    /** [HttpClientManager.instance] as is, under the name ApiClient's Retrofit builders read it by. */
    @JvmStatic
    fun getInstance(): HttpClientManager = HttpClientManager.instance
}
