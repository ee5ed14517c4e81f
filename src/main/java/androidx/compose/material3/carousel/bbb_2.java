/*
 * Holds the seven values captured by one of two single-argument callbacks. Branch 0 forwards
 * carousel state, a strategy, an int, two flags, draw info and a shape, together with a
 * GraphicsLayerScope. Branch 1 forwards content state, an int, two flags and three functions,
 * together with an AnimatedContentTransitionScope. Each constructor sets its own branch number, so
 * the branch always matches the types stored, and invoke only casts the shared Object slots back.
 */
package androidx.compose.material3.carousel;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.Shape;

import app.moment.tasks.CarouselContentHelpers;

import carouselcontent.CarouselContentState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class bbb_2 implements Function1 {
    // selects which lambda body this instance runs
    public final int b;
    public final Object bbk;
    public final Object bc;
    public final boolean bbb;
    public final int bbhc;
    public final Object bct;
    public final boolean bbjn;
    public final Object bcyj;

    /**
     * Sets branch 0. The two booleans go into bbb and bbjn in argument order, z then z2.
     */
    public bbb_2(CarouselState carouselState, Strategy strategy, int i, boolean z, CarouselItemDrawInfoImpl carouselItemDrawInfoImpl, Shape shape, boolean z2) {
        this.b = 0;
        this.bbk = carouselState;
        this.bc = strategy;
        this.bbhc = i;
        this.bbb = z;
        this.bct = carouselItemDrawInfoImpl;
        this.bcyj = shape;
        this.bbjn = z2;
    }

    /**
     * Sets branch 1 and reuses the same slots with other types: bbk now holds a
     * CarouselContentState instead of a CarouselState, and bc holds a Function2 instead of a
     * Strategy.
     */
    public bbb_2(boolean z, CarouselContentState carouselContentState, int i, Function2 function2, boolean z2, Function1 function1, Function1 function12) {
        this.b = 1;
        this.bbb = z;
        this.bbk = carouselContentState;
        this.bbhc = i;
        this.bc = function2;
        this.bbjn = z2;
        this.bct = function1;
        this.bcyj = function12;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object result;
        // Only 0 and 1 are ever stored, so the default branch is reached exactly by instances
        // built with the second constructor.
        switch (this.b) {
            case 0:
                result = CarouselKt.bh((CarouselState) this.bbk, (Strategy) this.bc, this.bbhc, this.bbb, (CarouselItemDrawInfoImpl) this.bct, (Shape) this.bcyj, this.bbjn, (GraphicsLayerScope) obj);
                return result;
            default:
                result = CarouselContentHelpers.contentTransition(this.bbb, (CarouselContentState) this.bbk, this.bbhc, (Function2) this.bc, this.bbjn, (Function1) this.bct, (Function1) this.bcyj, (AnimatedContentTransitionScope) obj);
                return result;
        }
    }
}
