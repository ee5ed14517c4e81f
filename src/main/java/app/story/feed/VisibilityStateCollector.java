package app.story.feed;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.flow.FlowStopSignal;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Скрываем карточку после завершения загрузки истории
 */

public final class VisibilityStateCollector implements FlowCollector {

    // ========================================
    // КОНТЕКСТ СОСТОЯНИЯ (Контекст состояния)
    // ========================================
    public final MutableState visibleState;

    // ========================================
    // МЕТОДЫ КЛАССА
    // ========================================

    public VisibilityStateCollector(MutableState visibleState) {
        super();

        this.visibleState = visibleState;
    }
    public final Object emit(Object value, Continuation completion) {
        // Only completed == true hides the card. False leaves visibility as it was. A value that
        // is not a StoryEventCompleted throws ClassCastException.
        if(((FlowStopSignal.StoryEventCompleted) value).completed) {
            BrinoNexCardKt.setCardVisible(this.visibleState, false);
        }

        return Unit.INSTANCE;
    }
}
