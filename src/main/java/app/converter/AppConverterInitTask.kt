package app.converter

import app.startup.AppInitTask
import android.content.Context
import logging.AppLogger

/**
 * Starts the 巨量引擎 conversion SDK (BDConvert) once the device check reports no risk. The SDK
 * (com.bytedance.ads:AppConvert) is not part of this build, so starting only logs; its lifecycle
 * callbacks are AppLogCallbacks.
 */
class AppConverterInitTask(private val context: Context) : AppInitTask {

    fun startConverterExposure() {
        AppLogger.i(TAG, "startConverterExposure: conversion SDK not in this build, nothing started")
    }

    private companion object {
        const val TAG = "AppConverterInitTask"
    }
}
