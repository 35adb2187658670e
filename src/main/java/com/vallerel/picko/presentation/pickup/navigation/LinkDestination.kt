/*
 * A serializable data object with no arguments, equal only to itself.
 */
package com.vallerel.picko.presentation.pickup.navigation

import kotlinx.serialization.Serializable

@Serializable
data object LinkDestination
