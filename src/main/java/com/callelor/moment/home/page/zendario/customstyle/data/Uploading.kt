/*
 * Data-less CustomStyleStatus singleton whose toString yields its own name.
 */
package com.callelor.moment.home.page.zendario.customstyle.data

data object Uploading : CustomStyleStatus()
