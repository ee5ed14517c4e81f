package app.analytics2

/** Extension form of [ReportStrings.toReportString]: "1" or "0". */
fun Boolean.toReportString(): String = ReportStrings.toReportString(this)
