package app.speech

/** Options of an AsrHelper engine; the engine is set up with its fixed options. */
class AsrConfig
