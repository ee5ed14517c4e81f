/*
 * Field-free CustomStyleStatus singleton; equality holds across every reference to it.
 */
package com.callelor.moment.home.page.zendario.customstyle.data

data object GenerationComplete : CustomStyleStatus()
