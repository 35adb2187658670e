/*
 * Serializable argument holder: passenger is required, place defaults to null, isGleoRequest to
 * true.
 */
package com.vallerel.picko.presentation.pickup.navigation

import kotlinx.serialization.Serializable

@Serializable
data class PickupFlowDestination(
    val passenger: String,
    val place: String? = null,
    val isGleoRequest: Boolean = true,
)
