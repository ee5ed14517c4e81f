/*
 * Keeps ClipboardHelper's service state map current for each subclass: on creation its runtime
 * class is stored with true, and on destruction that key is removed. Both callbacks are final, so
 * subclasses cannot skip this step.
 */
package com.callelor.moment.framework.utils.function

import androidx.lifecycle.LifecycleService

import app.clipboard.ClipboardHelper

abstract class TrackableLifecycleService : LifecycleService() {

    final override fun onCreate() {
        super.onCreate()
        ClipboardHelper.getServiceStateMap()[this@TrackableLifecycleService.javaClass] = true
    }

    final override fun onDestroy() {
        super.onDestroy()
        ClipboardHelper.getServiceStateMap().remove(this@TrackableLifecycleService.javaClass)
    }
}
