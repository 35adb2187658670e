/*
 * A serializable object with no fields, so every instance encodes identically.
 */
package com.vallerel.picko.presentation.pickup.navigation

import kotlinx.serialization.Serializable

@Serializable
data object SpotDestination
