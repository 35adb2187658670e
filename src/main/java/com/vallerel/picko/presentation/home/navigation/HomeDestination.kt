package com.vallerel.picko.presentation.home.navigation

import kotlinx.serialization.Serializable

/** Type-safe navigation destination for the Home screen. */
@Serializable
data object HomeDestination
