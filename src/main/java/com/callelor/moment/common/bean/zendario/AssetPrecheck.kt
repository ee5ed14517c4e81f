package com.callelor.moment.common.bean.zendario

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * 资源检查
 */
@StabilityInferred(parameters = 1)
data class AssetPrecheck(
    @SerializedName("asset_status")
    val assetStatus: Int? = null
) {
    /**
     * 资源余额是否充足
     */
    fun isBalanceSufficient(): Boolean {
        // Only status 1 counts as sufficient; null or any other value does not.
        return assetStatus == 1
    }

    /** [isBalanceSufficient] under the name the story precheck (GenerateStoryPrecheckLambda) reads it by. */
    @get:JvmName("isBalanceSufficientValue")
    val isBalanceSufficient: Boolean get() = isBalanceSufficient()
}
