/*
 * The success result of a sync, which carries no data.
 */
package app.sync

data object Success : SyncResult()
