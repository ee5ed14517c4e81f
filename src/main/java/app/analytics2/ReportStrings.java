/*
 * Encodes a boolean as the report value "1" for true and "0" for false.
 */
package app.analytics2;

public abstract class ReportStrings {
    public static final String toReportString(boolean z) {
        return z ? "1" : "0";
    }
}
