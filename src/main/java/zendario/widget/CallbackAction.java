/*
 * A no-argument callback that dispatches on variant. Variant 0 sends a like with a feedback
 * rating, variant 1 scrolls a pager, and any other variant selects an index for a string through
 * AvoidWordIndexCalculator. subject and holder are untyped and only cast inside invoke, so the
 * constructor and the variant must agree.
 */
package zendario.widget;

import androidx.compose.foundation.pager.PagerState;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function0;

import app.zendario.ZendaRioViewModel;
import app.home.HomeFeedViewModel;
import app.home.PagerScrollLambda;
import zendario.state.FeedbackRating;
import avoidword.AvoidWordIndexCalculator;

public final class CallbackAction implements Function0 {
    public final int variant;
    /**
     * A FeedbackRating in variant 0, a PagerState in variant 1, and a String in variant 2.
     */
    public final Object subject;
    public final Object holder;
    public final int index;

    /**
     * Only variants 0 and 1 fit this constructor. holder must also be the ZendaRioViewModel or
     * HomeFeedViewModel that the chosen variant casts it to.
     */
    public CallbackAction(Object obj, ViewModel bzfvVar, int i, int i2) {
        this.variant = i2;
        this.subject = obj;
        this.holder = bzfvVar;
        this.index = i;
    }

    /**
     * Always sets variant 2; invoke later passes the stored values to selectIndex in the order
     * index, string, calculator.
     */
    public CallbackAction(int i, String str, AvoidWordIndexCalculator calculator) {
        this.variant = 2;
        this.index = i;
        this.subject = str;
        this.holder = calculator;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return AiChatBottomActionBarKt.performLike((FeedbackRating) this.subject, (ZendaRioViewModel) this.holder, this.index);
            case 1:
                return PagerScrollLambda.scrollToPage((PagerState) this.subject, (HomeFeedViewModel) this.holder, this.index);
            default:
                // Any variant other than 0 or 1 reaches these casts, so it fails unless subject is
                // a String and holder is an AvoidWordIndexCalculator.
                String str = (String) this.subject;
                AvoidWordIndexCalculator calculator = (AvoidWordIndexCalculator) this.holder;
                return AvoidWordIndexCalculator.selectIndex(this.index, str, calculator);
        }
    }
}
