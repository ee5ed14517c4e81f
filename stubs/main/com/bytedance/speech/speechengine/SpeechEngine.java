// Stand-in for the Volcengine speech SDK (com.bytedance.speech.speechengine): an ASR engine with
// no recognizer behind it. Options and init are accepted; starting recognition reports an engine
// error ("no recognition available") through the listener and returns an error code, so the app
// keeps text input as the way in.
package com.bytedance.speech.speechengine;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public class SpeechEngine {
    private static final int DIRECTIVE_START_ENGINE = 1000;
    private static final int MESSAGE_TYPE_ENGINE_ERROR = 1003;
    private static final int ERR_NO_RECOGNITION = -1;

    private SpeechListener listener;

    public interface SpeechListener {
        void onSpeechMessage(int type, byte[] data, int len);
    }

    SpeechEngine() {
    }

    public void createEngine() {
    }

    public void setContext(Context context) {
    }

    public void setOptionString(String key, String value) {
    }

    public void setOptionInt(String key, int value) {
    }

    public void setOptionBoolean(String key, boolean value) {
    }

    public int initEngine() {
        return 0;
    }

    public void setListener(SpeechListener listener) {
        this.listener = listener;
    }

    public void destroyEngine() {
        listener = null;
    }

    public int sendDirective(int directive, String data) {
        if (directive != DIRECTIVE_START_ENGINE) {
            return 0;
        }
        if (listener != null) {
            byte[] error = ("{\"err_code\":" + ERR_NO_RECOGNITION + ",\"err_msg\":\"no recognition available\"}")
                    .getBytes(StandardCharsets.UTF_8);
            listener.onSpeechMessage(MESSAGE_TYPE_ENGINE_ERROR, error, error.length);
        }
        return ERR_NO_RECOGNITION;
    }
}
