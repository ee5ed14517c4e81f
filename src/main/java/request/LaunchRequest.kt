package request

import android.content.Intent

/** An intent to start. */
class LaunchRequest(val intent: Intent)
