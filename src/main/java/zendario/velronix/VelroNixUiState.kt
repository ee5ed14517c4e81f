package zendario.velronix

/** The question sheet's UI state, also named from this package by the media pager's question case. */
typealias VelroNixUiState = com.callelor.moment.home.page.zendario.data.VelroNixUiState
