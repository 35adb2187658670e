/*
 * Serializable singleton used as the type-safe navigation route for the splash screen.
 */
package com.vallerel.picko.presentation.splash.navigation

import kotlinx.serialization.Serializable

@Serializable
data object SplashDestination
