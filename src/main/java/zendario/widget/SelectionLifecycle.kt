/*
 * Declares an interface whose option and lifecycle callbacks all have empty default bodies, so
 * implementers override only the ones they need; nothing here orders or triggers the calls.
 */
package zendario.widget

import zendario.state.ShareChannel

/**
 * Callbacks whose default implementations do nothing.
 */
interface SelectionLifecycle {
    fun applyOption(option: ShareChannel) {
    }

    fun applyAltOption(option: PermissionLevel) {
    }

    /////////////////////////////////////////////////////////////////////////
    // Lifecycle
    /////////////////////////////////////////////////////////////////////////
    fun onCreate() {

    }

    fun onStart() {

    }

    fun onResume() {

    }

    fun onPause() {

    }

    fun onStop() {

    }

    fun onDestroy() {

    }
}
