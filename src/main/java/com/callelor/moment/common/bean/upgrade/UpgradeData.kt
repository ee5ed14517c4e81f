/*
 * Gson-mapped payload whose upgradeStatus falls back to 1 and whose texts fall back to null.
 */
package com.callelor.moment.common.bean.upgrade

import com.google.gson.annotations.SerializedName

data class UpgradeData(
  @field:SerializedName("upgrade_status")
  val upgradeStatus: Int = 1,
  @field:SerializedName("title")
  val title: String? = null,
  @field:SerializedName("content")
  val content: String? = null,
)
