/*
 * Retrofit suspend GET that asks the version/upgrade endpoint for UpgradeData, sending version and
 * platform as query parameters, plus an extension checkVersion that passes its two arguments
 * unchanged to getUpgrade.
 */
package com.callelor.moment.home.version.api

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.upgrade.UpgradeData

import retrofit2.http.GET
import retrofit2.http.Query

interface VersionApi {
    companion object

    @GET("version/upgrade")
    suspend fun getUpgrade(@Query("version") version: String,@Query("platform") platform: String): BaseResponse<UpgradeData>
}

/** [VersionApi.getUpgrade] under the name the version check (SuspendTaskLambda) calls it by. */
suspend fun VersionApi.checkVersion(version: String, platform: String): BaseResponse<UpgradeData> =
    getUpgrade(version, platform)
