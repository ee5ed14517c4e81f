package com.callelor.moment.home.page.home.feed.dialog

import app.feed.dialog.ContentKind

/**
 * State of the report sheet: the reasons per kind, the picked ones, and the email/description form
 * a picked reason may need.
 */
data class ReportUiState(
    val reportMode: ContentKind = ContentKind.STORY,
    val panelStep: ContentKind = ContentKind.STORY,
    val isLoading: Boolean = false,
    val isSubmitting: Boolean = false,
    val showActionSheet: Boolean = false,
    val storyReportItems: List<ReportItem> = emptyList(),
    val userReportItems: List<ReportItem> = emptyList(),
    val commentReportItems: List<ReportItem> = emptyList(),
    val storySelectedItem: ReportItem? = null,
    val userSelectedItem: ReportItem? = null,
    val commentSelectedItem: ReportItem? = null,
    val commentDescriptionText: String = "",
    val reportEmail: String = "",
    val showCopyrightForm: Boolean = false,
    val showDescriptionInput: Boolean = false,
    val showThankYouDialog: Boolean = false,
) {
    /** [commentDescriptionText] under the name the report dialog reads it by. */
    val reportDescription: String get() = commentDescriptionText
}
