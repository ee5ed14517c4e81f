/*
 * Shows the dark-themed splash screen: a centred logo and, on the promo path, a skip icon that
 * fades in. SplashScreen holds an alpha target that starts at 0 and is set to 1 after three
 * seconds. animateFloatAsState turns that jump into a 200 ms fade. The screen passes the animated
 * value, the promo flag and the skip callback through ScopeLambda as the themed screen's content.
 * SplashPage lays out the icon and logo from those same values.
 */
@file:JvmName("SplashScreenKt")

package app.splash

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.analytics2.AppLogEventBuilder
import logging.AppLogger
import app.skipicon.SkipIcon
import app.theme.AppThemeScope
import app.theme.AppThemeScreen
import app.zendario.imagestate.ScopeLambda
import app.theme.darkThemeConfig
import app.ui.debounceClick
import com.callelor.moment.home.HomeDrawableIds
import kotlinx.coroutines.delay

@Composable
fun SplashScreen(
    isFromPromo: Boolean = false,
    onSkipClick: () -> Unit = {}
) {
    LaunchedEffect(isFromPromo) {
        if (isFromPromo) {

        }
    }
    // The target starts at 0, so the skip icon is fully transparent until the delayed effect
    // raises it.
    val alpha = remember { mutableFloatStateOf(0f) }
    // Each time the target changes, the animated value moves toward it over 200 ms. The switch to
    // 1 at 3000 ms therefore gives full opacity at about 3200 ms.
    val animatedAlpha = animateFloatAsState(
        targetValue = alpha.floatValue,
        animationSpec = tween(durationMillis = 200),
        label = "alpha_animation"
    )
    // Fades the skip icon in after a short wait
    LaunchedEffect(Unit) {
        // Keyed on Unit, this wait runs once each time the screen enters composition. It does not
        // restart on recomposition.
        delay(3000L)
        alpha.value = 1f
    }
    // The ScopeLambda instance is cast to the composable content type that AppThemeScreen expects.
    AppThemeScreen(themeConfig = darkThemeConfig(), content = ScopeLambda(isFromPromo, onSkipClick, animatedAlpha) as @Composable (AppThemeScope) -> Unit)
}

/** The splash page: the skip icon on the promo path, faded in by animatedAlpha, and the centred logo. */
@Composable
fun SplashPage(isFromPromo: Boolean, onSkipClick: () -> Unit, animatedAlpha: State<Float>, scope: AppThemeScope): Unit? {
    // The Box fills the screen, so TopEnd and Center align against the whole display.
    Box(modifier = Modifier.fillMaxSize()) {
        if (isFromPromo) {
            SkipIcon(
                modifier = Modifier
                    .statusBarsPadding()
                    .align(Alignment.TopEnd)
                    .padding(top = 4.dp, end = 12.dp)
                    .debounceClick {
                        AppLogger.log("SplashScreen", "Skip button clicked")
                        // The caller's skip action runs before the analytics event is queued.
                        onSkipClick()
                        AppLogEventBuilder.create("promo_video_skip_click").reportAsync()
                    },
                alpha = animatedAlpha.value
            )
        }
        // With 7 dp bottom padding inside a centred 157 dp slot, the 150 dp logo sits 3.5 dp above
        // true centre.
        Image(
            modifier = Modifier
                .padding(bottom = 7.dp)
                .align(Alignment.Center)
                .size(150.dp),
            painter = painterResource(id = HomeDrawableIds.splash_logo),
            contentDescription = null
        )
    }
    // The explicit Unit satisfies the nullable Unit? return type.
    return Unit
}
