/*
 * Packs three unrelated composable callbacks (draft content, settings content and player box
 * content) into one Function3. Each constructor stores its nine captured values in shared Object
 * fields and fixes index. invoke then casts those fields back and passes them, with the scope,
 * Composer and int from its own arguments, to the matching content function. Each constructor and
 * its switch branch must agree on which field holds which value, because the field names fit only
 * the draft case. For example, the settings case keeps a MutableState in density and the player
 * case keeps a DetailState in navigator.
 */
package com.callelor.moment.home.page.draft;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.unit.Density;

import app.analytics2.PageTracker;
import app.profile.points.PointsViewModel;
import app.theme.AppThemeScope;
import androidx.activity.ComponentActivity;
import points2.PlayerHelper;
import points2.PlayerState;
import detail.DetailState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import settings.SettingScreenKt;

public final class DraftComposableLambda implements Function3 {
    /**
     * Selects the branch in invoke. The constructors set only 0, 1 or 2.
     */
    public final int index;
    /**
     * These nine fields are untyped slots. What each one holds depends on the constructor that
     * filled it, and invoke casts it back to match.
     */
    public final Object owner;
    public final Object gridState;
    public final Object uiState;
    public final Object navigator;
    public final Object itemsState;
    public final Object density;
    public final Object loadingState;
    public final Object errorState;
    public final Object emptyState;

    /**
     * Draft case, index 0: each argument goes into the field whose name matches its role.
     */
    public DraftComposableLambda(DraftViewModel draftViewModel, LazyGridState lazyGridState, State state, ComponentActivity componentActivityRef, State state2, Density density, State state3, State state4, State state5) {
        this.index = 0;
        this.owner = draftViewModel;
        this.gridState = lazyGridState;
        this.uiState = state;
        this.navigator = componentActivityRef;
        this.itemsState = state2;
        this.density = density;
        this.loadingState = state3;
        this.errorState = state4;
        this.emptyState = state5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The Composer and the int are unwrapped before the switch because every branch needs
        // them. obj stays uncast until a branch knows whether it is an AppThemeScope or a
        // BoxScope.
        Composer composer = (Composer) obj2;
        int intValue = ((Integer) obj3).intValue();
        switch (this.index) {
            case 0:
                return DraftScreenKt.renderDraftContent((DraftViewModel) this.owner, (LazyGridState) this.gridState, (State) this.uiState, (ComponentActivity) this.navigator, (State) this.itemsState, (Density) this.density, (State) this.loadingState, (State) this.errorState, (State) this.emptyState, (AppThemeScope) obj, composer, intValue);
            case 1:
                return SettingScreenKt.SettingScreenContent((Function0) this.owner, (ComponentActivity) this.navigator, (Function0) this.gridState, (Function0) this.uiState, (PageTracker) this.itemsState, (Function0) this.loadingState, (Function0) this.errorState, (Function0) this.emptyState, (MutableState) this.density, (AppThemeScope) obj, composer, intValue);
            // Reached for any index other than 0 or 1. Only the third constructor sets 2.
            default:
                return PlayerHelper.playerBoxContent((Function0) this.owner, (PlayerState) this.gridState, (Function0) this.errorState, (Function3) this.emptyState, (State) this.uiState, (DetailState) this.navigator, (State) this.itemsState, (State) this.loadingState, (PointsViewModel) this.density, (BoxScope) obj, composer, intValue);
        }
    }

    /**
     * Settings case, index 1: the PageTracker goes in itemsState and the MutableState in density,
     * matching the casts in invoke's case 1.
     */
    public DraftComposableLambda(Function0 function0, ComponentActivity componentActivityRef, Function0 function02, Function0 function03, PageTracker pageTracker, Function0 function04, Function0 function05, Function0 function06, MutableState mutableState) {
        this.index = 1;
        this.owner = function0;
        this.navigator = componentActivityRef;
        this.gridState = function02;
        this.uiState = function03;
        this.itemsState = pageTracker;
        this.loadingState = function04;
        this.errorState = function05;
        this.emptyState = function06;
        this.density = mutableState;
    }

    /**
     * Player case, index 2: fields are filled in a different order. For example, the Function3
     * goes in emptyState, the DetailState in navigator and the PointsViewModel in density, as the
     * default branch of invoke expects.
     */
    public DraftComposableLambda(Function0 function0, PlayerState playerState, Function0 function02, Function3 function3, State state, DetailState detailState, State state2, State state3, PointsViewModel pointsViewModel) {
        this.index = 2;
        this.owner = function0;
        this.gridState = playerState;
        this.errorState = function02;
        this.emptyState = function3;
        this.uiState = state;
        this.navigator = detailState;
        this.itemsState = state2;
        this.loadingState = state3;
        this.density = pointsViewModel;
    }
}
