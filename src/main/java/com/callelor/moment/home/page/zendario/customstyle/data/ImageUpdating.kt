/*
 * Singleton CustomStyleStatus with no data; a when can match it directly.
 */
package com.callelor.moment.home.page.zendario.customstyle.data

data object ImageUpdating : CustomStyleStatus()
