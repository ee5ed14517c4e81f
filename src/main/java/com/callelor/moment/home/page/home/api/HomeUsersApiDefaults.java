/*
 * Fills in the default for HomeApi.searchUsers and forwards the call; a non-null last argument
 * throws UnsupportedOperationException instead.
 */
package com.callelor.moment.home.page.home.api;

import kotlin.coroutines.Continuation;

public abstract class HomeUsersApiDefaults {
    static {
        HomeApi.Companion.getClass();
    }

    public static Object searchUsersWithDefaults(HomeApi homeApi, String str, int i, String str2, Continuation continuation, int i2, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchUsers");
        }
        // Only bit 4 is read, and it sets the second string to null, so mask 7 behaves like mask
        // 4.
        if ((i2 & 4) != 0) {
            str2 = null;
        }
        return homeApi.searchUsers(str, i, str2, continuation);
    }
}
