/*
 * Field-free status singleton; CustomStyleDraft's generationStatus defaults to this value.
 */
package com.callelor.moment.home.page.zendario.customstyle.data

data object Idle : CustomStyleStatus()
