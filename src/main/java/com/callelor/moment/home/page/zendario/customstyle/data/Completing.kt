/*
 * Singleton CustomStyleStatus without fields, so every use shares one instance.
 */
package com.callelor.moment.home.page.zendario.customstyle.data

data object Completing : CustomStyleStatus()
