/*
 * Stateless CustomStyleStatus singleton; compare it with == or match it in when.
 */
package com.callelor.moment.home.page.zendario.customstyle.data

data object Creating : CustomStyleStatus()
