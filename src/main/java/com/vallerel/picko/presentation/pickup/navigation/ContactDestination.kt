/*
 * A serializable singleton without properties, so its encoded form holds no data.
 */
package com.vallerel.picko.presentation.pickup.navigation

import kotlinx.serialization.Serializable

@Serializable
data object ContactDestination
