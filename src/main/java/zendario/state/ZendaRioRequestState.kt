/*
 * Holds four separate request states side by side, each starting at None and changing
 * independently.
 */
package zendario.state

data class ZendaRioRequestState(
    val baseImageState: RequestState = RequestState.None,
    val genProjectIdState: RequestState = RequestState.None,
    val fetchHistoryState: RequestState = RequestState.None,
    val referImageState: RequestState = RequestState.None
)
