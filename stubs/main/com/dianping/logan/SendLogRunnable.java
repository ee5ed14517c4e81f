// Stand-in for Meituan-Dianping Logan (com.dianping.android.sdk:logan): the upload task that
// Logan.s hands a day's log file to. Subclasses send the file and then call finish().
package com.dianping.logan;

import java.io.File;

public abstract class SendLogRunnable {
    public abstract void sendLog(File logFile);

    protected void finish() {
    }
}
