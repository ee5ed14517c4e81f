/*
 * Immutable page flags, changed through copy, as when DeleteDraftJob sets isEmptyPage.
 */
package com.callelor.moment.home.page.draft

data class DraftUiState(
    val isLoadingPage: Boolean = false,
    val isErrorPage: Boolean = false,
    val isEmptyPage: Boolean = false,
    val showLoadingDialog: Boolean = false
)
