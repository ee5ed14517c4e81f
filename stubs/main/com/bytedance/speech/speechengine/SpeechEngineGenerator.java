// Stand-in for the Volcengine speech SDK (com.bytedance.speech.speechengine, served only from the
// vendor's repository; its engine is native code). The environment needs no preparation here.
package com.bytedance.speech.speechengine;

import android.app.Application;
import android.content.Context;

public final class SpeechEngineGenerator {
    private SpeechEngineGenerator() {
    }

    public static boolean PrepareEnvironment(Context context, Application application) {
        return true;
    }

    public static SpeechEngine getInstance() {
        return new SpeechEngine();
    }
}
