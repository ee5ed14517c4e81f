package tracking

import app.analytics2.AppLogEventBuilder

/** Event helpers shared by the tracking call sites. */
object EventHelpers {
    /** Puts the key/value pairs ([keysAndValues] alternate key, value) on [builder] and reports the event. */
    fun putParams(builder: AppLogEventBuilder, vararg keysAndValues: String?) {
        for (i in 0 until keysAndValues.size - 1 step 2) {
            builder.putString(keysAndValues[i] ?: continue, keysAndValues[i + 1])
        }
        builder.reportAsync()
    }
}
