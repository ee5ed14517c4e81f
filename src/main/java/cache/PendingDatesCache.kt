package cache

/** The stored-string cache, under the name the view models import. */
typealias PendingDatesCache = prefs.PendingDatesCache
