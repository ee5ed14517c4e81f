/*
 * Both functions accept their arguments and do nothing, returning Unit.
 */
package app.util

fun checkErrorMessage(resourceReporter: ErrorReporter<*>, errMsg: String) = Unit

fun acknowledge(resourceReporter: ErrorReporter<*>, o: Any?) = Unit
