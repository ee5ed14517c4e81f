package helper

/** The story prefetcher [prefetch.PreFetchStoryResHelper], under the name the story list builds it by. */
typealias ScopedHelper = prefetch.PreFetchStoryResHelper
