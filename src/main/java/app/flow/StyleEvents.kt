package app.flow

/** Kinds of custom-style events on the app's event bus; the style flows keep only their own kind. */
interface ImageEvent : TimeSource

interface PromptEvent : TimeSource

interface StyleEvent : TimeSource
