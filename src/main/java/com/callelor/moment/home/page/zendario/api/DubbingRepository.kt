package com.callelor.moment.home.page.zendario.api

/**
 * 配音仓库类，使用DubbingApi。
 */
class DubbingRepository(@JvmField val api: DubbingApi = DubbingApi.getService()) {

}
