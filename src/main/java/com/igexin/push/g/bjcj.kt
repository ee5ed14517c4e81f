package com.igexin.push.g

import app.analytics2.AppLogEventBuilder

/** A new event named [eventName] with [key] = [value] already put. */
fun AppLogEventBuilder.Companion.bjcj(eventName: String, key: String, value: String?): AppLogEventBuilder =
    create(eventName).apply { putString(key, value) }
