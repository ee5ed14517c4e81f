/*
 * Fills in omitted arguments for three ZendaRioStoryApi calls, then calls the matching api method.
 * In each wrapper's bit mask, value 1 marks the first parameter as left out, 2 the second, 4 the
 * third and 8 the fourth, and each marked parameter is given its default. A non-null trailing
 * object makes a wrapper throw UnsupportedOperationException instead.
 */
package com.callelor.moment.home.page.zendario.api;

import kotlin.coroutines.Continuation;

// Default parameter wrappers for ZendaRioStoryApi calls
public abstract class ZendaRioApiDefaults {


    static {
        // Reading the companion field forces ZendaRioStoryApi to be class-initialized before any
        // wrapper below runs.
        ZendaRioStoryApi.Companion.getClass();
    }

    public static Object fetchMessagesDefaults(ZendaRioStoryApi storyApi, String botId, String beforeCursor, int limit, Continuation continuation, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchHistoryMessages");
        }
        if ((i & 2) != 0) {
            beforeCursor = null;
        }
        // For example, mask 6 (2 plus 4) calls fetchMessages with a null beforeCursor and a limit
        // of 100.
        if ((i & 4) != 0) {
            limit = 100;
        }
        return storyApi.fetchMessages(botId, beforeCursor, limit, continuation);
    }

    public static Object getCharacterDetailDefaults(ZendaRioStoryApi storyApi, String characterId, String extraId, int page, int pageSize, Continuation continuation, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getCharacterDetail");
        }
        // Only page and pageSize have defaults, 1 and 20. characterId and extraId are always
        // passed through as given.
        if ((i & 4) != 0) {
            page = 1;
        }
        if ((i & 8) != 0) {
            pageSize = 20;
        }
        return storyApi.fetchCharacterDetail(characterId, extraId, page, pageSize, continuation);
    }

    public static Object getMusicListDefaults(ZendaRioStoryApi storyApi, String category, String keyword, int page, Continuation continuation, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMusicList");
        }
        // page has no default here, so bit 4 is never checked and the caller's page is always
        // used.
        if ((i & 1) != 0) {
            category = null;
        }
        if ((i & 2) != 0) {
            keyword = null;
        }
        return storyApi.fetchMusicList(category, keyword, page, continuation);
    }
}
