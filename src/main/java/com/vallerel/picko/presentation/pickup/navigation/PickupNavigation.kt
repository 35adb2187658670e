/*
 * Wires the pickup flow into Compose Navigation as a nested graph that opens on the resolve screen
 * and then moves through the contact, link, nearby, spot, driving and complete screens. Callers
 * enter the flow with navigateToPickupFlow, which packs the request's passenger and place plus the
 * Gleo flag into the graph's typed route. Every screen gets one PickupFlowViewModel owned by the
 * graph's back stack entry, so state survives moving between steps. Screens advance by passing a
 * PickupStep to a callback, and they leave through the host's onFlowFinished or onPickupRequested.
 */
package com.vallerel.picko.presentation.pickup.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.presentation.pickup.PickupFlowViewModel
import com.vallerel.picko.presentation.pickup.PickupStep
import com.vallerel.picko.presentation.pickup.complete.CompleteRoute
import com.vallerel.picko.presentation.pickup.contact.ContactRoute
import com.vallerel.picko.presentation.pickup.driving.DrivingRoute
import com.vallerel.picko.presentation.pickup.link.LinkRoute
import com.vallerel.picko.presentation.pickup.nearby.NearbyRoute
import com.vallerel.picko.presentation.pickup.resolve.ResolveRoute
import com.vallerel.picko.presentation.pickup.spot.SpotRoute

/**
 * Only passenger and place are copied out of the request into the route. The default builder adds
 * no navigation options.
 */
fun NavController.navigateToPickupFlow(
    request: PickupRequestModel,
    isGleoRequest: Boolean,
    builder: NavOptionsBuilder.() -> Unit = {},
) {
    navigate(
        route = PickupFlowDestination(
            passenger = request.passenger,
            place = request.place,
            isGleoRequest = isGleoRequest,
        ),
        builder = builder,
    )
}

private fun NavController.navigateToStep(step: PickupStep) {
    // The when has no else branch, so adding a PickupStep without a matching destination here
    // fails compilation. The variable is typed Any so the different destination objects fit one
    // variable.
    val destination: Any = when (step) {
        PickupStep.Contact -> ContactDestination
        PickupStep.Link -> LinkDestination
        PickupStep.Nearby -> NearbyDestination
        PickupStep.Spot -> SpotDestination
        PickupStep.Driving -> DrivingDestination
        PickupStep.Complete -> CompleteDestination
    }
    navigate(destination) {
        // When ResolveDestination is on the back stack, it and every entry above it are removed
        // before the step is pushed, so pressing back from a step does not return to the resolve
        // screen.
        popUpTo(ResolveDestination::class) { inclusive = true }
    }
}

// All steps share the view model scoped to the flow's parent back stack entry.
@Composable
private fun NavController.pickupFlowViewModel(entry: NavBackStackEntry): PickupFlowViewModel {
    // Keyed on entry so the lookup runs once per screen entry rather than on every recomposition.
    // getBackStackEntry throws if no PickupFlowDestination entry is on the back stack.
    val flowEntry = remember(entry) { getBackStackEntry<PickupFlowDestination>() }
    // With the flow entry as owner, Hilt keeps a single instance for the whole graph and clears it
    // when the graph is popped.
    return hiltViewModel(flowEntry)
}

fun NavGraphBuilder.pickupNavGraph(
    navController: NavController,
    onFlowFinished: () -> Unit,
    onPickupRequested: (PickupRequestModel) -> Unit,
) {
    // Navigating to PickupFlowDestination lands on ResolveDestination first.
    navigation<PickupFlowDestination>(
        startDestination = ResolveDestination,
    ) {
        composable<ResolveDestination> { entry ->
            val viewModel = navController.pickupFlowViewModel(entry)
            // Remembered so the screen receives the same callback instance across recompositions
            // while navController is unchanged.
            val onNavigate = remember(navController) {
                { step: PickupStep -> navController.navigateToStep(step) }
            }
            ResolveRoute(viewModel, onNavigate, onFlowFinished, onPickupRequested)
        }
        composable<ContactDestination> { entry ->
            val viewModel = navController.pickupFlowViewModel(entry)
            val onNavigate = remember(navController) {
                { step: PickupStep -> navController.navigateToStep(step) }
            }
            ContactRoute(viewModel, onNavigate, onFlowFinished, onPickupRequested)
        }
        composable<LinkDestination> { entry ->
            val viewModel = navController.pickupFlowViewModel(entry)
            val onNavigate = remember(navController) {
                { step: PickupStep -> navController.navigateToStep(step) }
            }
            LinkRoute(viewModel, onNavigate, onFlowFinished, onPickupRequested)
        }
        composable<NearbyDestination> { entry ->
            val viewModel = navController.pickupFlowViewModel(entry)
            val onNavigate = remember(navController) {
                { step: PickupStep -> navController.navigateToStep(step) }
            }
            NearbyRoute(viewModel, onNavigate, onFlowFinished, onPickupRequested)
        }
        composable<SpotDestination> { entry ->
            val viewModel = navController.pickupFlowViewModel(entry)
            val onNavigate = remember(navController) {
                { step: PickupStep -> navController.navigateToStep(step) }
            }
            SpotRoute(viewModel, onNavigate, onFlowFinished, onPickupRequested)
        }
        composable<DrivingDestination> { entry ->
            val viewModel = navController.pickupFlowViewModel(entry)
            val onNavigate = remember(navController) {
                { step: PickupStep -> navController.navigateToStep(step) }
            }
            DrivingRoute(viewModel, onNavigate, onFlowFinished, onPickupRequested)
        }
        composable<CompleteDestination> { entry ->
            val viewModel = navController.pickupFlowViewModel(entry)
            val onNavigate = remember(navController) {
                { step: PickupStep -> navController.navigateToStep(step) }
            }
            // The complete screen also gets onNavigate, so it can still move to another step as
            // well as end the flow.
            CompleteRoute(viewModel, onNavigate, onFlowFinished, onPickupRequested)
        }
    }
}
