/*
 * Pairs a source kind string with its value; only network sources have a factory, which sets the
 * kind to the network constant.
 */
package com.callelor.moment.home.page.main.viewmodel

import annotation.CreatorParamAnnotation

/**
 * 标记图片源：支持网络图片
 */
@CreatorParamAnnotation
data class TabImageSource(
    val type: String,
    val value: String
) {
    companion object {
        const val TYPE_LOCAL = "local"
        const val TYPE_NETWORK = "network"

        fun fromNetworkUrl(url: String): TabImageSource =
            TabImageSource(TYPE_NETWORK, url)
    }
}
