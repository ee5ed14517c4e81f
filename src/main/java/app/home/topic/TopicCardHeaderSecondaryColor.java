/*
 * Supplies the theme's secondary color as a composable Function2 that receives the Composer and
 * the changed-flags number. The lookup is wrapped in a replace group, and tracing happens only
 * when a trace is in progress.
 */
package app.home.topic;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.jvm.functions.Function2;

import theme.AppTheme;

public final class TopicCardHeaderSecondaryColor implements Function2 {

	/**
	 * The class is stateless, so this singleton can be reused for every call.
	 */
	public static final TopicCardHeaderSecondaryColor INSTANCE = new TopicCardHeaderSecondaryColor();

	@Override
	public final Object invoke(Object composerArg, Object num) {
		int changed;
		Composer composer = (Composer) composerArg;
		changed = ((Number) num).intValue();
		// startReplaceGroup here must be matched by the endReplaceGroup below on every path,
		// otherwise the Composer's group structure is corrupted.
		composer.startReplaceGroup(1676891735);
		if (ComposerKt.isTraceInProgress()) {
			ComposerKt.traceEventStart(1676891735, changed, -1, "com.callelor.moment.home.page.topic.widget.TopicCardHeader.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TopicCardHeader.kt:111)");
		}
		AppTheme appTheme = AppTheme.INSTANCE;
		int stable = AppTheme.$stable;
		appTheme.getClass();
		Color color = AppTheme.colors(composer, stable).getSecondaryColor();
		if (ComposerKt.isTraceInProgress()) {
			ComposerKt.traceEventEnd();
		}
		composer.endReplaceGroup();
		return color;
	}
}
