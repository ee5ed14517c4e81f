package app.tabs

import com.callelor.moment.common.bean.dubbing.VoiceTabInfo

/** A voice list page as its click handlers see it: [current] is the page's tab. */
interface TabSelection {
    val current: VoiceTabInfo
}
