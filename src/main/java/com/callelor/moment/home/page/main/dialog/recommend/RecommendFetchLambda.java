package com.callelor.moment.home.page.main.dialog.recommend;

/**
 * The two text suppliers of the recommend fetch (RecommendSupplier cases 0 and 1); each hands
 * back the text it was given.
 */
public final class RecommendFetchLambda {
    private RecommendFetchLambda() {
    }

    public static String supplyFirstText(String text) {
        return text;
    }

    public static String supplySecondText(String text) {
        return text;
    }
}
