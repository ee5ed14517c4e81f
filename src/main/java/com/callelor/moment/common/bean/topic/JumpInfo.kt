package com.callelor.moment.common.bean.topic

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An operation jump (banners, promos, creator links). jump_type: 1 opens jump_param.route in the
 * app, 2 a template, 3 the text creator, 4 the image creator.
 */
data class JumpInfo(
    @SerializedName("jump_type") val jumpType: Int = 0,
    @SerializedName("jump_param") val jumpParam: JumpParam = JumpParam(),
) : Serializable
