package app.bridge

/** The story list page's init param, under the name the topic detail screen hands it on by. */
typealias StoryListParam = PageInitParam
