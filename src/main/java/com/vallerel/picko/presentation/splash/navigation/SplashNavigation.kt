/*
 * Registers the splash screen in a navigation graph under SplashDestination and passes the
 * caller's onFinished through to SplashRoute unchanged.
 */
package com.vallerel.picko.presentation.splash.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.vallerel.picko.presentation.splash.SplashRoute

fun NavGraphBuilder.splashNavGraph(
    onFinished: () -> Unit,
) {
    composable<SplashDestination> {
        SplashRoute(onFinished = onFinished)
    }
}
