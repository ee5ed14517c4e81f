package app.date

import java.util.Calendar

/** [hours] hours in milliseconds. */
fun getHour(hours: Int): Long = hours * 60L * 60L * 1000L

/** True when [timeMillis] lies within the last [rangeMillis] ms; false for null. */
fun isWithinRecentMillis(timeMillis: Long?, rangeMillis: Long): Boolean {
    if (timeMillis == null) return false
    val elapsed = System.currentTimeMillis() - timeMillis
    return elapsed in 0..rangeMillis
}

/** True when [timeMillis] falls on the current local calendar day; false for null. */
fun isToday(timeMillis: Long?): Boolean {
    if (timeMillis == null) return false
    val now = Calendar.getInstance()
    val then = Calendar.getInstance().apply { this.timeInMillis = timeMillis }
    return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) &&
        now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
}
