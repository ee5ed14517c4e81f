package config

/** The remote config manager, under the name the comment author view imports. */
typealias RemoteConfig = app.config.ConfigManager
