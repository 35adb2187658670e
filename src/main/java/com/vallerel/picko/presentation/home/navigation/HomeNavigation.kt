package com.vallerel.picko.presentation.home.navigation

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.presentation.home.HomeRoute
import com.vallerel.picko.presentation.home.HomeViewModel

/**
 * Registers the Home destination in the app's navigation graph.
 *
 * @param onPickupRequested forwarded to [HomeRoute].
 */
fun NavGraphBuilder.homeNavGraph(onPickupRequested: (PickupRequestModel) -> Unit) {
    composable<HomeDestination> {
        // hiltViewModel scopes HomeViewModel to this back-stack entry, so it survives
        // recomposition and is cleared when the entry is popped.
        HomeRoute(hiltViewModel<HomeViewModel>(), onPickupRequested)
    }
}
