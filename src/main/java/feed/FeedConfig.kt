package feed

import com.google.gson.annotations.SerializedName

/**
 * Feed配置数据类，对应 key=feed 的配置结构
 *
 * 字段默认值为兜底值
 */
data class FeedConfig(
    @SerializedName("page_size")
    val pageSize: Int = 6,                 // 每页请求条数

    @SerializedName("cold_pool_count")
    val coldPoolCount: Int = 2,            // 数据源保守池容量

    @SerializedName("preload_threshold")
    val preloadThreshold: Int = 2,         // 剩余多少条触发预加载

    @SerializedName("background_refresh_time")
    val backgroundRefreshTime: Int = 60,   // 后台刷新阈值

    @SerializedName("play_duration_per_image")
    val playDurationPerImage: Int = 5      // 每张图逻辑时长
)

/** Minutes the home feed may stay in the background before it refreshes on return. */
fun FeedConfig.getBackgroundRefreshTime(): Int = backgroundRefreshTime

/** [FeedConfig.preloadThreshold] under the name the friends pager (FriendsSideEffectTask) calls it by. */
fun FeedConfig.preloadThreshold(): Int = preloadThreshold

/** Seconds each picture of a story plays in the home feed. */
fun FeedConfig.getAutoPlayDuration(): Int = playDurationPerImage
