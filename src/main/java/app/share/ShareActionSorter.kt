package app.share

import app.config.UiConfigReader
import qqshare.QqShareItem
import app.share2.StoryShareAction
import app.share2.WxStoryShareAction
import app.tabs2.TabItem
import app.xhsshare.XhsShareChannel
import sharing.DouyinShareAction
import weiboshare.WeiboShareAction

/**
 * Sorts [TabItem] share actions according to the `share_channel_order` list
 * from the server UI config.
 *
 * Each [TabItem] subclass is mapped to a channel key. Channels that appear in
 * the configured order are sorted to that position; channels without a match keep
 * their original relative order and are placed after all matched channels.
 *
 * When the configured order is empty or missing, the original list is returned as-is.
 */
object ShareActionSorter {

    /** [sortByConfiguredOrder] under the name the publish share dialog sorts its actions by. */
    fun sortByChannelOrder(actions: ArrayList<TabItem>): List<TabItem> = sortByConfiguredOrder(actions)

    /**
     * Sort [actions] using `share_channel_order` from the server UI config.
     *
     * The algorithm ensures that:
     * - Matched channels follow the server-specified order.
     * - Unmatched channels preserve their original relative order after matched ones.
     *
     * @param actions list of [TabItem] share actions
     * @return sorted (or unchanged) list
     */
    fun sortByConfiguredOrder(actions: ArrayList<TabItem>): List<TabItem> {
        // A missing config, a missing key or a non-list value all give an empty order. Non-string
        // entries are dropped.
        val serverOrder = UiConfigReader.getUiConfig()
            ?.get("share_channel_order") as? List<*>
        val order = serverOrder?.filterIsInstance<String>() ?: emptyList()

        if (order.isEmpty()) {
            // Returns the same list instance rather than a copy.
            return actions
        }

        // Build an order index for quick lookup: channel → rank (0, 1, 2, ...)
        val orderIndex: Map<String, Int> = order.withIndex().associate { (i, key) -> key to i }

        // If a key repeats, associate keeps its last index, so ["qq","wechat","qq"] ranks qq at 2.
        // The when takes the first matching branch, so an action matching several types gets the
        // earlier channel.
        return actions
            .mapIndexed { idx, action ->
                val channel = when (action) {
                    is WxStoryShareAction -> "wechat"
                    is StoryShareAction -> "moments"
                    is DouyinShareAction -> "douyin"
                    is XhsShareChannel -> "rednote"
                    is WeiboShareAction -> "weibo"
                    is QqShareItem -> "qq"
                    else -> null
                }
                // Unmatched channels get Int.MAX_VALUE so they sort to the end,
                // but the secondary sort by original index preserves their
                // relative order among themselves.
                val rank = (if (!channel.isNullOrEmpty()) orderIndex[channel] else null) ?: Int.MAX_VALUE
                // idx breaks ties, so unmatched actions keep input order. For example, ranks
                // [MAX,0,MAX] give items 1,0,2.
                Triple(rank, idx, action)
            }
            .sortedWith(compareBy({ it.first }, { it.second }))
            .map { it.third }
    }

    /** Sort keys of a (first, second, action) entry. */
    @JvmStatic
    fun primarySortKey(entry: Triple<*, *, *>): Any? = entry.first

    @JvmStatic
    fun secondarySortKey(entry: Triple<*, *, *>): Any? = entry.second
}
