/*
 * Shows the branded splash, with a logo above a tagline centered on the splash background, and
 * calls onFinished once after 1.5 seconds. SplashRoute owns the timing and hands drawing to the
 * stateless SplashScreen.
 */
package com.vallerel.picko.presentation.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vallerel.picko.R
import com.vallerel.picko.core.designsystem.component.PickoCarPreview
import com.vallerel.picko.core.designsystem.icon.PickoIcons
import com.vallerel.picko.core.designsystem.theme.PickoTheme
import kotlinx.coroutines.delay

private const val SPLASH_DURATION_MILLIS = 1_500L

@Composable
fun SplashRoute(onFinished: () -> Unit) {
    // The callback is read through this state, so the lambda from the latest recomposition is the
    // one invoked after the delay.
    val currentOnFinished = rememberUpdatedState(onFinished)
    // Keyed on Unit, the effect runs once each time the route enters composition. If the route
    // leaves composition before the delay ends, the effect is cancelled and onFinished is never
    // called.
    LaunchedEffect(Unit) {
        delay(SPLASH_DURATION_MILLIS)
        currentOnFinished.value()
    }
    SplashScreen()
}

@Composable
private fun SplashScreen() {
    val colors = PickoTheme.colors
    val typography = PickoTheme.typography
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.splashBackground),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(28.dp),
        ) {
            // A null contentDescription marks the logo as decorative for accessibility services.
            Icon(
                imageVector = PickoIcons.logo,
                contentDescription = null,
                tint = colors.onSplash,
                modifier = Modifier.size(width = 530.dp, height = 154.dp),
            )
            Text(
                text = stringResource(R.string.splash_tagline),
                color = colors.onSplash,
                style = typography.display.displayLargeBrand,
            )
        }
    }
}

@PickoCarPreview
@Composable
private fun SplashScreenPreview() {
    // The theme wrapper is required because SplashScreen reads PickoTheme colors and typography.
    PickoTheme {
        SplashScreen()
    }
}
