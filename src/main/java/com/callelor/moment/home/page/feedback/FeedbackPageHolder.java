/*
 * Keeps one instance, created eagerly when the class is initialized, in a static field.
 */
package com.callelor.moment.home.page.feedback;

public final class FeedbackPageHolder {
    static final FeedbackPageHolder $$INSTANCE = new FeedbackPageHolder();
}
