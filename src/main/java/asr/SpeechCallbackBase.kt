package asr

import app.speech.AsrListener

/** Base of the view models' speech listeners. */
abstract class SpeechCallbackBase : AsrListener
