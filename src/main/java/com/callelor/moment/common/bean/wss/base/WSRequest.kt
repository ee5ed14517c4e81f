/*
 * Base envelope for outgoing messages. Each instance stamps its own random request id and creation
 * time, and carries an action, a project id, a category and a typed data payload. Every instance
 * also attaches one shared test configuration, built lazily on first use.
 */
package com.callelor.moment.common.bean.wss.base

import com.google.gson.annotations.SerializedName
import util.bytes.DebugConfig
import java.util.UUID
import prefs.BooleanFlag
import prefs.PendingDatesCache

open class WSRequest<T>(
    @SerializedName("action")
    val action: Int,
    @SerializedName("project_id")
    val projectId: String,
) {
    companion object {
        // Debug builds read the model overrides from stored settings
        val globalTestConfig by lazy {
            TestConfig(
                modelName = if (DebugConfig.isDebug()) PendingDatesCache("LLM_CONFIG_KEY", "").getValue() else "",
                textModelName = if (DebugConfig.isDebug()) PendingDatesCache("TEXT_LLM_CONFIG_KEY", "").getValue() else "",
                skipDebugMessage = if (DebugConfig.isDebug()) BooleanFlag("SKIP_DEBUG_MESSAGE_KEY", true).getValue() else true,
            )
        }
    }

    @SerializedName("request_id")
    val requestId: String = UUID.randomUUID().toString()
    @SerializedName("ts")
    val ts: Long = System.currentTimeMillis()
    @SerializedName("test_config")
    val testConfig: TestConfig = globalTestConfig

    @SerializedName("category")
    var category: Int = 0
    @SerializedName("data")
    var data: T? = null

    /** [data] under the name the requests' init blocks and the creator's undo and redo set it by. */
    @JvmName("setDataOf")
    fun setData(value: T?) {
        data = value
    }

}
