package datetime

import app.locale.LocaleStrings
import com.callelor.moment.home.HomeStringIds
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Relative times for lists: 刚刚, N 分钟前, N 小时前, 昨天, N 天前 within a week, then the date
 * (month-day this year, year-month-day before). [timeSeconds] is a server timestamp in seconds;
 * [nowMillis] of 0 or less means now.
 */
object TimeFormatter {

    fun format(timeSeconds: Long, nowMillis: Long): String {
        val now = if (nowMillis > 0) nowMillis else System.currentTimeMillis()
        val time = timeSeconds * 1000L
        val diff = (now - time).coerceAtLeast(0L)
        return when {
            diff < MINUTE -> LocaleStrings.getString(HomeStringIds.home_time_just_now)
            diff < HOUR -> LocaleStrings.getString(HomeStringIds.home_time_minutes_ago, diff / MINUTE)
            diff < DAY -> LocaleStrings.getString(HomeStringIds.home_time_hours_ago, diff / HOUR)
            diff < 2 * DAY -> LocaleStrings.getString(HomeStringIds.home_time_yesterday)
            diff < 7 * DAY -> LocaleStrings.getString(HomeStringIds.home_time_days_ago, diff / DAY)
            else -> {
                val sameYear = Calendar.getInstance().apply { timeInMillis = time }.get(Calendar.YEAR) ==
                    Calendar.getInstance().apply { timeInMillis = now }.get(Calendar.YEAR)
                SimpleDateFormat(if (sameYear) "MM-dd" else "yyyy-MM-dd", Locale.getDefault()).format(Date(time))
            }
        }
    }

    /** [format] with its first letter in upper case, for texts that start with the time. */
    fun capitalizeTime(timeSeconds: Long, nowMillis: Long): String =
        format(timeSeconds, nowMillis).replaceFirstChar { it.titlecase(Locale.getDefault()) }

    private const val MINUTE = 60_000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR
}
