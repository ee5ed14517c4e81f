/*
 * Applies default arguments for getFriendsStories from a bit mask, then forwards the call; a
 * non-null last argument is refused with UnsupportedOperationException.
 */
package com.callelor.moment.home.page.friends.api;

import kotlin.coroutines.Continuation;

public abstract class FriendsStoriesApiDefaults {
    static {
        // Reading Companion makes FriendsStoriesApi initialize along with this class.
        FriendsStoriesApi.Companion.getClass();
    }

    public static Object getFriendsStoriesWithDefaults(FriendsStoriesApi friendsStoriesApi, int i, int i2, Continuation continuation, int i3, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getFriendsStories");
        }
        // Bit 1 defaults the first int to 1 and bit 2 defaults the second to 20, so mask 3 calls
        // getFriendsStories(1, 20, ...) and mask 2 keeps the caller's first int.
        if ((i3 & 1) != 0) {
            i = 1;
        }
        if ((i3 & 2) != 0) {
            i2 = 20;
        }
        return friendsStoriesApi.getFriendsStories(i, i2, continuation);
    }
}
