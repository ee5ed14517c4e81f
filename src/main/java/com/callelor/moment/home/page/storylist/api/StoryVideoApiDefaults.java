package com.callelor.moment.home.page.storylist.api;

import kotlin.coroutines.Continuation;

/**
 * Non-instantiable holder of static bridge methods; the static block runs once, when the class
 * first loads.
 */
public abstract class StoryVideoApiDefaults {
  static {
    // Touching the companion forces the service holder to initialize.
    StoryApi.Companion.getClass();
  }

  // Default-argument bridge: bit 2 of the mask means the title was omitted.
  public static Object saveVideoWithDefaults(StoryApi storyApi, String videoId, String title, Continuation continuation, int mask, Object marker) {
    // A non-null marker signals a super call, which this bridge refuses rather than resolving
    // defaults.
    if (marker != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: saveVideo");
    }
    // Only bit 2 is defaulted; the video id always passes through as given.
    if ((mask & 2) != 0) {
      title = null;
    }
    return storyApi.saveVideo(videoId, title, continuation);
  }
}
