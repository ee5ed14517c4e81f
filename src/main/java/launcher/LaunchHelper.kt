package launcher

import android.content.Context
import request.LaunchRequest

object LaunchHelper {
    /** Starts the request's intent from [context]. */
    @JvmStatic
    fun launch(context: Context, request: LaunchRequest): Any {
        context.startActivity(request.intent)
        return Unit
    }
}
