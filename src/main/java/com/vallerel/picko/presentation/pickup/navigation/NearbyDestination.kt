/*
 * A field-free serializable singleton, so encoding it carries no arguments.
 */
package com.vallerel.picko.presentation.pickup.navigation

import kotlinx.serialization.Serializable

@Serializable
data object NearbyDestination
