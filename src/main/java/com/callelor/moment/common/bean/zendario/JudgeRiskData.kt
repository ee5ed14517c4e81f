/*
 * Gson-mapped response payload holding a single boolean read from the risk_pass key.
 */
package com.callelor.moment.common.bean.zendario

import com.google.gson.annotations.SerializedName

data class JudgeRiskData(

    @SerializedName("risk_pass")
    val riskPass: Boolean

)
