/*
 * Builds a table once, at class load, from a console level's ordinal to a small code that
 * FileChooserChromeClient reads.
 */
package app.webview;

import android.webkit.ConsoleMessage;

// Maps console message levels to the indices switched on in FileChooserChromeClient.
public abstract class ConsoleLevelMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized to the platform's level count, and slots left unset stay 0, which the reader's
        // switch sends to UNKNOWN. Each store is wrapped so that a level constant missing at run
        // time skips its slot instead of failing class loading.
        int[] iArr = new int[ConsoleMessage.MessageLevel.values().length];
        try {
            iArr[ConsoleMessage.MessageLevel.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ConsoleMessage.MessageLevel.WARNING.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ConsoleMessage.MessageLevel.LOG.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ConsoleMessage.MessageLevel.DEBUG.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ConsoleMessage.MessageLevel.TIP.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
