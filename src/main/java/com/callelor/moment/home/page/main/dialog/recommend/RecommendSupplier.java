package com.callelor.moment.home.page.main.dialog.recommend;

import kotlin.jvm.functions.Function0;

import app.story.feed.BrinoNexCardKt;
import app.webview.WebViewScreenKt;

/**
 * One Function0 class stands for four lambdas that each receive text. classId 0, 1 or 2 picks a
 * body.
 */
public final class RecommendSupplier implements Function0 {
    public final int classId;
    public final String text;

    public RecommendSupplier(String str, int i) {
        this.classId = i;
        this.text = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        String str = this.text;
        // classId picks which lambda body this shared class stands for
        switch (this.classId) {
            case 0:
                return RecommendFetchLambda.supplyFirstText(str);
            case 1:
                return RecommendFetchLambda.supplySecondText(str);
            case 2:
                return BrinoNexCardKt.supplyPageLabel(str);
            // Every classId outside 0 to 2 falls through to this body.
            default:
                return WebViewScreenKt.supplyScreenText(str);
        }
    }
}
