/*
 * Draws a clickable chip: a 12dp-rounded box in the theme background holding a 20dp rounded image,
 * loaded from the download URL derived from imageUrl, and a 13sp label. The composable folds which
 * of its four parameters changed into a bitmask, skips its body when nothing changed and skipping
 * is allowed, and registers a restart lambda with the current arguments so Compose can call it
 * again. The click path calls onClick only when one is present. The public static methods at the
 * end only forward to the private click and restart helpers.
 */
package zendario.widget;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.ColorPainter;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.tooling.preview.Preview;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import app.aichat.ThunkSwitch;
import app.audiocache.UiHelpers;
import app.ui.ClickDebounce;
import app.ui.TestTagWrapper;

import com.callelor.moment.common.upload.UploadUrlsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import theme.AppTheme;

/**
 * Holds the QuateVikTagItem composable plus the static entry points its click and recompose
 * lambdas call back into.
 */
public abstract class QuateVikTagComposables {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Preview(showBackground = true)
    public static final void QuateVikTagItem(Modifier modifier, String imageUrl, String label, Function0<Unit> onClick, Composer composer, int changed, int defaults) {
        // Starts a restart group; the same key goes to traceEventStart below, and endRestartGroup
        // at the end must close it.
        Composer groupComposer = composer.startRestartGroup(189603701);
        // Each parameter owns a 3-bit slot in dirty: "same", "different" or "static" (6 for the
        // first slot); a defaulted parameter counts as static.
        int modifierDefault = defaults & 1;
        int dirty;
        Modifier currentModifier;
        if (modifierDefault != 0) {
            dirty = changed | 6;
            currentModifier = modifier;
        } else if ((changed & 6) == 0) {
            currentModifier = modifier;
            dirty = (groupComposer.changed(modifier) ? 4 : 2) | changed;
        } else {
            currentModifier = modifier;
            dirty = changed;
        }
        // imageUrl uses the next slot, mask 48 = 6 shifted left 3: 48 static, 32 different, 16
        // same.
        int imageUrlDefault = defaults & 2;
        String currentImageUrl;
        if (imageUrlDefault != 0) {
            dirty |= 48;
            currentImageUrl = imageUrl;
        } else if ((changed & 48) == 0) {
            currentImageUrl = imageUrl;
            dirty |= groupComposer.changed(imageUrl) ? 32 : 16;
        } else {
            currentImageUrl = imageUrl;
        }
        // label uses mask 384 = 6 shifted left 6: 384 static, 256 different, 128 same.
        int labelDefault = defaults & 4;
        String currentLabel;
        if (labelDefault != 0) {
            dirty |= 384;
            currentLabel = label;
        } else if ((changed & 384) == 0) {
            currentLabel = label;
            dirty |= groupComposer.changed(label) ? 256 : 128;
        } else {
            currentLabel = label;
        }
        // onClick uses mask 3072 = 6 shifted left 9; changedInstance compares the lambda by
        // identity, not equals.
        int onClickDefault = defaults & 8;
        Function0<Unit> currentOnClick;
        if (onClickDefault != 0) {
            dirty |= 3072;
            currentOnClick = onClick;
        } else if ((changed & 3072) == 0) {
            currentOnClick = onClick;
            dirty |= groupComposer.changedInstance(onClick) ? 2048 : 1024;
        } else {
            currentOnClick = onClick;
        }
        // 1171 = 1 + 2 + 16 + 128 + 1024 keeps bit 0 and the "same" bit of each slot. If all four
        // read same or static and bit 0 is clear, the result is 1170 and the body may be skipped.
        // Example: only label different gives 2 + 16 + 1024 = 1042, not 1170, so the body runs.
        if (groupComposer.shouldExecute((dirty & 1171) != 1170, dirty & 1)) {
            // Omitted parameters take their defaults only when the body runs: Modifier.Companion
            // for the modifier, null for the other three.
            if (modifierDefault != 0) {
                currentModifier = Modifier.Companion;
            }
            if (imageUrlDefault != 0) {
                currentImageUrl = null;
            }
            if (labelDefault != 0) {
                currentLabel = null;
            }
            if (onClickDefault != 0) {
                currentOnClick = null;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(189603701, dirty, -1, "com.callelor.moment.home.page.zendario.widget.QuateVikTagItem (QuateVikTagItem.kt:35)");
            }
            int themeStable = AppTheme.$stable;
            // Theme background clipped to a 12dp rounded shape, with the debug test tag added
            // after it.
            Modifier modifierDebugTestTag = TestTagWrapper.debugTestTag(BackgroundKt.background_bw27NRU(currentModifier, AppTheme.colors(groupComposer, themeStable).background, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(12))), "story_character_edit_style_tag");
            // True only when the onClick slot reads different (2048 within mask 7168); a static
            // slot (3072) does not count.
            boolean clickChanged = (dirty & 7168) == 2048;
            Object objRememberedValue = groupComposer.rememberedValue();
            // Composer.Empty means nothing is cached yet, so the thunk is built on first
            // composition as well as when onClick changed.
            if (clickChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = new ThunkSwitch(15, currentOnClick);
                groupComposer.updateRememberedValue(objRememberedValue);
            }
            // The remembered thunk, not currentOnClick, goes into debounceClick, so the same
            // instance is reused across recompositions.
            Modifier clickableModifier = ClickDebounce.debounceClick(modifierDebugTestTag, 0L, false, null, null, (Function0) objRememberedValue, groupComposer, 0, 15);
            // 6dp serves as both the row padding and the image corner radius
            float spacing = 6;
            Modifier modifierPadding = PaddingKt.padding_3ABfNKs(clickableModifier, Dp.constructor_impl(spacing));
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            // Children are placed from the start edge and centred vertically.
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, groupComposer, 48);
            long currentCompositeKeyHashCode = ComposablesKt.getCurrentCompositeKeyHashCode(groupComposer, 0);
            // Folds the 64-bit composite key hash into an int by XORing its high and low halves.
            int keyHash = (int) (currentCompositeKeyHashCode ^ currentCompositeKeyHashCode >>> 32);
            CompositionLocalMap currentCompositionLocalMap = groupComposer.getCurrentCompositionLocalMap();
            Modifier modifierMaterializeModifier = ComposedModifierKt.materializeModifier(groupComposer, modifierPadding);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0<ComposeUiNode> constructor = nodeCompanion.getConstructor();
            // Creating a UI node needs an applier; invalidApplier throws when none is attached.
            if (groupComposer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // A new node is created on first insertion and the existing one is reused on
            // recomposition; endNode below must close it.
            groupComposer.startReusableNode();
            if (groupComposer.getInserting()) {
                groupComposer.createNode(constructor);
            } else {
                groupComposer.useNode();
            }
            Composer updaterComposer = Updater.constructor_impl(groupComposer);
            androidx.camera.core.processing.util.b_2.bkds(nodeCompanion, updaterComposer, rowPolicy, updaterComposer, currentCompositionLocalMap);
            Updater.set_impl_2(updaterComposer, modifierMaterializeModifier, androidx.camera.core.processing.util.b_2.bjcj(nodeCompanion, updaterComposer, keyHash, updaterComposer));
            RowScopeInstance rowScopeInstance = RowScopeInstance.INSTANCE;
            // A null imageUrl is passed on as null rather than converted.
            String downloadUrl = currentImageUrl != null ? UploadUrlsKt.toDownloadUrl(currentImageUrl) : null;
            // Placeholder painter in the same background colour as the chip.
            ColorPainter painter = new ColorPainter(AppTheme.colors(groupComposer, themeStable).background, null);
            Modifier.Companion companion = Modifier.Companion;
            coil3.compose.bm.AsyncImage_x1rPTaM(downloadUrl, null, UiHelpers.clipRounded(SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(20)), spacing), painter, null, null, null, null, null, null, null, 0.0f, null, 0, false, groupComposer, ColorPainter.$stable << 9 | 48, 0, 32752);
            androidx.compose.foundation.text.selection.bf_2.bjpk(4, companion, groupComposer, 6);
            // A null label renders as empty text, so the row still shows its image.
            String text = currentLabel == null ? "" : currentLabel;
            long sp = TextUnitKt.getSp(13);
            FontWeight w500 = FontWeight.Companion.getW500();
            // 13sp, medium weight, in the theme's primary text colour.
            TextKt.Text_Nvy7gAk(text, null, AppTheme.colors(groupComposer, themeStable).textPrimary, null, sp, null, w500, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, groupComposer, 1597440, 0, 262058);
            groupComposer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing changed and skipping is allowed, so the previous output is kept.
            groupComposer.skipToGroupEnd();
        }
        // endRestartGroup returns null when no restart scope is needed; otherwise the lambda
        // captures the current arguments so Compose can re-run this function.
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = groupComposer.endRestartGroup();
        if (scopeUpdateScopeEndRestartGroup != null) {
            scopeUpdateScopeEndRestartGroup.updateScope(new TagItemRecomposeLambda(currentModifier, currentImageUrl, currentLabel, currentOnClick, changed, defaults, 1));
        }
    }

    /**
     * Calls onClick only when one was supplied, so a tag without a handler ignores taps.
     */
    private static final Unit clickTag(Function0 onClick) {
        if (onClick != null) {
            onClick.invoke();
        }
        return Unit.INSTANCE;
    }

    /**
     * Re-runs the composable with bit 0 of changed set, which the skip check above treats as
     * forced execution.
     */
    private static final Unit restartQuateVikTagItem(Modifier modifier, String imageUrl, String label, Function0 onClick, int changed, int defaults, Composer composer, int force) {
        QuateVikTagItem(modifier, imageUrl, label, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Public entry that forwards to clickTag.
     */
    public static Unit invokeOnClick(Function0 onClick) {
        return clickTag(onClick);
    }

    /**
     * Public entry that forwards to the private restart helper unchanged.
     */
    public static Unit recomposeQuateVikTagItem(Modifier modifier, String imageUrl, String label, Function0 onClick, int changed, int defaults, Composer composer, int force) {
        return restartQuateVikTagItem(modifier, imageUrl, label, onClick, changed, defaults, composer, force);
    }
}
