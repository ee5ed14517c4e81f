/*
 * Payload-free singleton CustomStyleStatus; as a data object it prints its own name.
 */
package com.callelor.moment.home.page.zendario.customstyle.data

data object CompleteSuccess : CustomStyleStatus()
