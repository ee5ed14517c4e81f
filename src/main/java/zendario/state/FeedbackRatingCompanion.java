package zendario.state;

/** Companion object of FeedbackRating; it holds no members. */
public final class FeedbackRatingCompanion {
    public FeedbackRatingCompanion(Object marker) {
    }
}
