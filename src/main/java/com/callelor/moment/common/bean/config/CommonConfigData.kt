package com.callelor.moment.common.bean.config

/**
 * The common config (GET users/configs/common): config groups by key, each value as Gson reads
 * it (maps, lists, numbers, strings).
 */
class CommonConfigData : HashMap<String, Any?>() {

    fun getArtStyles(): List<Any?>? = get("art_style_list") as? List<Any?>
}
