package state

import android.content.Intent

/** Holds what a section starts an intent with. */
class SectionState {
    var onLaunch: ((Intent) -> Unit)? = null
}
