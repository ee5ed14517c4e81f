package com.igexin.push.g

import com.callelor.moment.common.BaseApplication
import kotlinx.coroutines.CoroutineScope

/** The application-wide scope of the running BaseApplication. */
fun BaseApplication.Companion.bjbh(): CoroutineScope = instance.applicationScope

fun BaseApplication.Companion.getAppScope(): CoroutineScope = instance.applicationScope
