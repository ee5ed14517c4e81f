package com.callelor.moment.home.page.topic.api;

import kotlin.coroutines.Continuation;

public abstract class TopicApiDefaults {
  static {
    // Touching the companion forces the service holder to initialize.
    TopicApi.Companion.getClass();
  }

  // Default-argument bridge: bit 4 clears the name, bit 8 uses a page size of 20.
  public static Object getAggregationStoriesWithDefaults(TopicApi topicApi, String tagSource, String categoryContent, String name, int pageSize, Continuation continuation, int mask, Object marker) {
    // A non-null marker signals a super call, which is refused.
    if (marker != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAggregationStories");
    }
    if ((mask & 4) != 0) {
      name = null;
    }
    // With mask 8 and a passed page size of 50, 20 is still sent. Tag source and category are
    // never defaulted.
    return topicApi.getTopicStories(tagSource, categoryContent, name, (mask & 8) != 0 ? 20 : pageSize, continuation);
  }

  // Default-argument bridge: bit 1 starts at page 1, bit 2 uses a page size of 20.
  public static Object getTopicListWithDefaults(TopicApi topicApi, int page, int pageSize, Continuation continuation, int mask, Object marker) {
    if (marker != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTopicList");
    }
    // Example: mask 3 sends page 1 with 20 per page regardless of the passed values; mask 0 sends
    // both as given.
    if ((mask & 1) != 0) {
      page = 1;
    }
    return topicApi.getTopics(page, (mask & 2) != 0 ? 20 : pageSize, continuation);
  }
}
