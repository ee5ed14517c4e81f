/*
 * Holds the arguments of a story slide gesture as final fields behind the GestureCallbacks
 * interface: an item, a url string, a config, two ints named page and timeout, and the
 * StorySwipeNavigator.
 */
package app.story.image;

import app.brinonex.BrinoNexConfig;
import app.brinonex.BrinoNexItem;

import app.story.control.GestureCallbacks;

public final class SlideCallbacks implements GestureCallbacks {
    public final BrinoNexItem request;
    public final String url;
    public final BrinoNexConfig body;
    public final int page;
    public final int timeout;
    public final StorySwipeNavigator source;

    public SlideCallbacks(BrinoNexItem request, String url, BrinoNexConfig body, int page, int timeout, StorySwipeNavigator source) {
        this.request = request;
        this.url = url;
        this.body = body;
        this.page = page;
        this.timeout = timeout;
        this.source = source;
    }
}
