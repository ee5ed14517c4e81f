/*
 * One no-argument callback with two shapes. The six-argument constructor stores a story item, text
 * and config in the generic Object fields for the left and right group click handlers (modes 0 and
 * 1). The five-argument constructor fixes mode 2 and stores text selection arguments for
 * SelectionAdjustmentKt.bbb. invoke casts the fields back to the types its mode expects, so each
 * mode works only with the constructor that filled matching types.
 */
package app.story.image;

import androidx.compose.foundation.text.selection.SelectableInfo;
import androidx.compose.foundation.text.selection.SelectionAdjustmentKt;
import androidx.compose.foundation.text.selection.SelectionLayout;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import app.brinonex.BrinoNexConfig;
import app.brinonex.BrinoNexItem;

public final class SelectionAdjustmentFunction implements Function0 {
    public final int mode;
    // In modes 0 and 1 these fields hold the story item, text and config instead of the selection arguments.
    public final Object selectableInfo;
    /**
     * Passed as the last two int arguments in every mode.
     */
    public final int startOffset;
    public final int endOffset;
    public final Object selectionLayout;
    public final Object lazyState;

    /**
     * Callers pass mode 0 or 1 here; any other value sends invoke to the selection branch, which
     * casts these fields to selection types.
     */
    public SelectionAdjustmentFunction(BrinoNexItem brinoNexItem, String text, BrinoNexConfig brinoNexConfig, int startOffset, int endOffset, int mode) {
        this.mode = mode;
        this.selectableInfo = brinoNexItem;
        this.selectionLayout = text;
        this.lazyState = brinoNexConfig;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    /**
     * Always sets mode 2, so invoke takes the default branch.
     */
    public SelectionAdjustmentFunction(SelectableInfo selectableInfo, int startOffset, int endOffset, SelectionLayout selectionLayout, Lazy lazy) {
        this.mode = 2;
        this.selectableInfo = selectableInfo;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.selectionLayout = selectionLayout;
        this.lazyState = lazy;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return StoryImageCardKt.onGroupLeftClick((BrinoNexItem) this.selectableInfo, (String) this.selectionLayout, (BrinoNexConfig) this.lazyState, this.startOffset, this.endOffset);
            case 1:
                return StoryImageCardKt.onGroupRightClick((BrinoNexItem) this.selectableInfo, (String) this.selectionLayout, (BrinoNexConfig) this.lazyState, this.startOffset, this.endOffset);
            default:
                // The fields are read into locals and cast back; this branch never reads the
                // Lazy's value, so any forcing of it is left to bbb.
                int start = this.startOffset;
                int end = this.endOffset;
                SelectableInfo selectableInfo = (SelectableInfo) this.selectableInfo;
                SelectionLayout selectionLayout = (SelectionLayout) this.selectionLayout;
                Lazy lazy = (Lazy) this.lazyState;
                return SelectionAdjustmentKt.bbb(selectableInfo, start, end, selectionLayout, lazy);
        }
    }
}
