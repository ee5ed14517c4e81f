/*
 * Zero-argument callback that reads an int from a PageData each time it is invoked, so the value
 * reflects the moment of the call. Mode 0 reads the friends feed item count, mode 1 the home
 * screen current index, and any other mode the story list current index.
 */
package app.friends;

import kotlin.jvm.functions.Function0;

import app.home.HomeScreenKt;
import app.brinonex.PageData;
import app.storylist.StoryListScreenKt;

public final class PageDataThunk implements Function0 {
    public final int mode;
    public final PageData source;
    public PageDataThunk(PageData pageData, int i) {
        this.mode = i;
        this.source = pageData;
    }
    @Override
    public final Object invoke() {
        Object feedItemCount;
        switch (this.mode) {
            case 0:
                feedItemCount = Integer.valueOf(FriendsScreenKt.getFeedItemCount(this.source));
                break;
            case 1:
                feedItemCount = Integer.valueOf(HomeScreenKt.getCurrentIndex(this.source));
                break;
            default:
                feedItemCount = Integer.valueOf(StoryListScreenKt.getCurrentIndex(this.source));
                break;
        }
        // The int is boxed because Function0 must return an Object.
        return feedItemCount;
    }
}
