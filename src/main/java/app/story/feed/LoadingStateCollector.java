/*
 * Collects story-loading signals and makes the card visible on each one through
 * BrinoNexCardKt.setCardVisible.
 */
package app.story.feed;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.flow.FlowStopSignal;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * На каждый сигнал загрузки истории делает карточку видимой.
 */

public final class LoadingStateCollector implements FlowCollector {

    // ========================================
    // КОНТЕКСТ СОСТОЯНИЯ (Контекст состояния)
    // ========================================
    public final MutableState visibleState;

    // ========================================
    // МЕТОДЫ КЛАССА
    // ========================================

    public LoadingStateCollector(MutableState visibleState) {
        super();

        this.visibleState = visibleState;
    }
    /**
     * The signal's contents are not read, so repeated signals just set the flag to true again.
     * emit returns Unit without suspending.
     */
    public final Object emit(Object value, Continuation completion) {
        // Any value that is not a StoryLoadingSignal throws ClassCastException here, before
        // visibility changes.
        FlowStopSignal.StoryLoadingSignal it = (FlowStopSignal.StoryLoadingSignal) value;
        BrinoNexCardKt.setCardVisible(this.visibleState, true);
        return Unit.INSTANCE;
    }
}
