package com.callelor.moment.common.bean.wss.zenrobex

import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.common.bean.user.ImageInfo

/**
 * 问答-申请 response.data
 */
data class QuestionApplyResponseData(
    /**
     * 提示文案
     */
    @SerializedName("text")
    val text: String? = null,

    /**
     * 图片信息列表
     */
    @SerializedName("base_images")
    val baseImages: List<ImageInfo>? = null,

    /**
     * 艺术风格信息
     */
    @SerializedName("art_style")
    val quateVik: QuateVikItem? = null
)
