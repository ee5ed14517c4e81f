package com.callelor.moment.home.page.main.viewmodel

import annotation.CreatorParamAnnotation

import com.callelor.moment.common.bean.user.BaseStory

/**
 * 微信自动分享横幅状态
 */
@CreatorParamAnnotation
data class WeChatAutoShareBannerState(
    val story: BaseStory? = null,
    val onShareToWeChat: ((BaseStory) -> Unit)? = null
)
