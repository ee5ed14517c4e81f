/*
 * A sync result is either Success or Error, which carries a message.
 */
package app.sync

/**
 * 同步结果密封类
 */
sealed class SyncResult {
    data class Error(val message: String) : SyncResult()
}
