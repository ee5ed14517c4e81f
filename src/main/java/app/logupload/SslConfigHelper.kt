/*
 * Gives one HttpsURLConnection its own hostname verifier. A host passes only when its name matches
 * the given host exactly and the platform's default verifier also accepts the session.
 */
package app.logupload

import logging.Logger2
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import kotlin.jvm.JvmStatic

object SslConfigHelper {
    private const val TAG = "SSLHelper"

    // Accepts only the expected host name on this connection
    @JvmStatic
    fun configureProductionSSL(connection: HttpsURLConnection, host: String?) {
        connection.hostnameVerifier = object : HostnameVerifier {
            private var expectedHostname: String? = null

            init {
                this.expectedHostname = host
            }

            override fun verify(hostname: String, session: SSLSession): Boolean {
                // The comparison is case-sensitive. A null host never equals the non-null
                // hostname, so every check fails and logs the mismatch.
                if (hostname == expectedHostname) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
                } else {
                    Logger2.getLogWTF("Hostname verification failed: $hostname != $expectedHostname")
                    return false
                }
            }
        }
    }
}
