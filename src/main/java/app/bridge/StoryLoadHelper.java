package app.bridge;

public abstract class StoryLoadHelper {
    public static final void resetState(StoryActions actions) {
    }

    public static void loadMoreData(StoryActions actions) {
        // Mask 1 makes refresh fall back to true. The marker stays null, so this call never
        // reaches the throwing branch.
        loadMoreDataWithDefaults(actions, false, 1, null);
    }

    // Bit 0 of the mask means "refresh" was not passed and defaults to true.
    public static void loadMoreDataWithDefaults(StoryActions actions, boolean refresh, int mask, Object marker) {
        // A non-null marker marks a super call, which this form cannot serve.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadMoreData");
        } else {
            if ((mask & 1) != 0) {
                refresh = true;
            }

            actions.loadMoreData(refresh);
        }
    }

    /** {@link #loadMoreDataWithDefaults} under the name the topic detail's load-more collector calls. */
    public static void loadMore(StoryActions actions, boolean refresh, int mask, Object marker) {
        loadMoreDataWithDefaults(actions, refresh, mask, marker);
    }
}
