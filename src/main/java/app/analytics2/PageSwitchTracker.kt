/*
 * Holds the current page name and pushes each change to every registered callback. A new callback
 * first gets the current page through notifyCurrentPage, and one already in the list, by equality,
 * is ignored.
 */
package app.analytics2

import java.util.concurrent.CopyOnWriteArrayList

object PageSwitchTracker {

    private var curPageName = ""
    private val pageSwitchCallBackList = CopyOnWriteArrayList<PageSwitchCallBack>()

    fun setCurrentPage(pageName: String) {
        this.curPageName = pageName
        pageSwitchCallBackList.forEach {
            it.onPageChanged(curPageName)
        }
    }

    fun registerPageSwitchCallBack(callBack: PageSwitchCallBack) {
        val result = pageSwitchCallBackList.takeIf { it.isNotEmpty() }?.find {
            it == callBack
        }

        if (result != null) return
        callBack.notifyCurrentPage(curPageName)
        pageSwitchCallBackList.add(callBack)
    }
}
