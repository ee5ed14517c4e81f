/*
 * Gson-mapped response payload in which every field is nullable, so readers must null-check
 * creation, tips, project id and asset precheck.
 */
package com.callelor.moment.common.bean.zendario

import com.google.gson.annotations.SerializedName

data class PrecheckStoryData(

    @SerializedName("creation")
    val creation: Creation?,
    @SerializedName("tips")
    val tips: String?,
    @SerializedName("project_id")
    val projectId: String?,
    @SerializedName("asset_precheck")
    val assetPrecheck: AssetPrecheck?

)
