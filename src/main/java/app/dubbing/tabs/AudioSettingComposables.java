/*
 * Holds one composable lambda instance for the audio setting content, created once at class
 * initialisation, and a preview entry point whose body emits only trace markers and draws nothing.
 * getSettingContentLambda hands out the stored lambda, and settingContentPreview forwards directly
 * to the private body.
 */
package app.dubbing.tabs;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.channels.ComposableSingletonLambda;

/**
 * Composable singleton lambdas of the audio setting content.
 */
public final class AudioSettingComposables {
    public static final AudioSettingComposables INSTANCE = new AudioSettingComposables();

    /**
     * Built with tracking off (the false argument) and keyed by -1679378669, the same key the
     * preview body passes to traceEventStart.
     */
    private static Function2<Composer, Integer, Unit> settingContentLambda = (Function2) ComposableLambdaKt.composableLambdaInstance(
            -1679378669,
            false,
            new ComposableSingletonLambda(7)
    );

    
    public static Unit settingContentPreview(Composer composer, int changed) {
        return settingContentPreviewBody(composer, changed);
    }

    public static Function2 getSettingContentLambda() {
        return settingContentLambda;
    }

    /**
     * An executed group runs nothing between its trace start and end, so it adds no UI. A skipped
     * group calls skipToGroupEnd, which keeps the composer's group structure consistent.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit settingContentPreviewBody(Composer composer, int changed) {
        // If the low two bits of changed equal 2 and the composer allows skipping, the group is
        // skipped.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                // Each trace call checks isTraceInProgress first, so the start and end markers are
                // written only while tracing is active.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1679378669, changed, -1, "com.callelor.moment.home.page.zendario.audio.ComposableSingletons$AudioSettingContentKt.lambda$-1679378669.<anonymous> (AudioSettingContent.kt:182)");
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            } else {
                composer.skipToGroupEnd();
            }
        // Unit is returned on both paths so this can back a Function2 whose result is Unit.
        return Unit.INSTANCE;
    }}
