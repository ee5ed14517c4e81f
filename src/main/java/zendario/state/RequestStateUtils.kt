/*
 * True only for RequestState.Succeed; every other state, including None, yields false.
 */
package zendario.state

fun RequestState.isSucceed(): Boolean = this == RequestState.Succeed
