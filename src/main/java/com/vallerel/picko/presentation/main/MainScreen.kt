/*
 * Builds the navigation graph of splash, home and the pickup flow, and turns view-model side
 * effects into navigation. Pickup requests can come from home, from inside the pickup flow or from
 * a side effect. All of them go through startPickup, which clears the splash if it is still
 * showing and replaces any open pickup flow. When the flow finishes, it pops itself off the back
 * stack.
 */
package com.vallerel.picko.presentation.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.vallerel.picko.core.designsystem.theme.PickoTheme
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.presentation.home.navigation.HomeDestination
import com.vallerel.picko.presentation.home.navigation.homeNavGraph
import com.vallerel.picko.presentation.pickup.navigation.PickupFlowDestination
import com.vallerel.picko.presentation.pickup.navigation.navigateToPickupFlow
import com.vallerel.picko.presentation.pickup.navigation.pickupNavGraph
import com.vallerel.picko.presentation.splash.navigation.SplashDestination
import com.vallerel.picko.presentation.splash.navigation.splashNavGraph
import kotlinx.coroutines.flow.Flow

@Composable
fun MainApp() {
    val viewModel: MainViewModel = hiltViewModel()
    MainScreen(sideEffect = viewModel.sideEffect)
}

@Composable
private fun MainScreen(
    sideEffect: Flow<MainSideEffect>,
) {
    val navController = rememberNavController()

    // Keyed on the controller and the flow, so collection restarts only if either changes. Effects
    // sent before this starts wait in the view model's buffered channel.
    LaunchedEffect(navController, sideEffect) {
        sideEffect.collect { effect ->
            when (effect) {
                is MainSideEffect.StartPickup -> {
                    // Only requests that arrive as side effects are flagged true. Home and
                    // pickup-graph requests pass false.
                    navController.startPickup(effect.request, isGleoRequest = true)
                }
            }
        }
    }

    NavHost(
        navController = navController,
        startDestination = SplashDestination,
        modifier = Modifier
            .fillMaxSize()
            .background(PickoTheme.colors.background)
            .windowInsetsPadding(WindowInsets.safeDrawing),
    ) {
        splashNavGraph(
            onFinished = {
                navController.navigate(HomeDestination) {
                    // Dropping the splash means back from home leaves the app instead of showing
                    // the splash again.
                    popUpTo<SplashDestination> { inclusive = true }
                }
            },
        )
        homeNavGraph(
            onPickupRequested = { navController.startPickup(it, isGleoRequest = false) },
        )
        pickupNavGraph(
            navController = navController,
            onFlowFinished = {
                navController.popBackStack<PickupFlowDestination>(inclusive = true, saveState = false)
            },
            onPickupRequested = { navController.startPickup(it, isGleoRequest = false) },
        )
    }
}

// Leaves the splash screen behind before opening the pickup flow
private fun NavController.startPickup(request: PickupRequestModel, isGleoRequest: Boolean) {
    // A request that arrives while the splash is current, such as one from the launch intent,
    // would otherwise leave the splash under the flow. Going to home first makes home the screen
    // shown after the flow pops.
    if (currentDestination?.hasRoute<SplashDestination>() == true) {
        navigate(HomeDestination) {
            popUpTo<SplashDestination> { inclusive = true }
        }
    }
    navigateToPickupFlow(request, isGleoRequest) {
        // An already open pickup flow is popped with its entry, so a new request replaces it
        // instead of stacking a second one.
        popUpTo<PickupFlowDestination> { inclusive = true }
    }
}
