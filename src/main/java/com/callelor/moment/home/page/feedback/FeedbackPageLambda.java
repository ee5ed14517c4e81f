/*
 * Packs a label, a Function0 and two ints into one Function2. Given a Composer and an Integer, it
 * forwards all six values to one of three composables chosen by classId. The five-argument
 * constructor takes classId as its last argument. The four-argument one fixes classId at 2, which
 * the switch routes to its default branch.
 */
package com.callelor.moment.home.page.feedback;

import androidx.compose.runtime.Composer;

import app.album.widget.CreatorAlbumHeaderBannerKt;
import userprofile.UserProfileWidgetKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FeedbackPageLambda implements Function2 {
    public final int classId;
    public final int changed;
    public final String label;
    public final Function0 content;
    public final int defaults;

    public FeedbackPageLambda(String str, Function0 function0, int i, int i2, int i3) {
        this.classId = i3;
        this.label = str;
        this.content = function0;
        this.changed = i;
        this.defaults = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        String str = this.label;
        // The second argument must be an Integer; a null here would throw NullPointerException on
        // unboxing.
        int intValue = ((Integer) obj2).intValue();
        int i = this.changed;
        Function0 function0 = this.content;
        int i2 = this.defaults;
        Composer composer = (Composer) obj;
        // classId picks which composable this shared restart lambda calls back into
        switch (this.classId) {
            case 0:
                return FeedBackDialogKt.feedBackDialogUpdate(i, str, function0, i2, composer, intValue);
            case 1:
                return UserProfileWidgetKt.userProfileWidget(i, str, function0, i2, composer, intValue);
            default:
                return CreatorAlbumHeaderBannerKt.creatorAlbumHeaderBanner(i, str, function0, i2, composer, intValue);
        }
    }

    /**
     * The ints come first here, then label and content, unlike the other constructor.
     */
    public FeedbackPageLambda(int i, int i2, String str, Function0 function0) {
        this.classId = 2;
        this.changed = i;
        this.label = str;
        this.content = function0;
        this.defaults = i2;
    }
}
