/*
 * Serializable shape of pickup recommendations: coordinate points with a label and vehicle
 * distance and ETA.
 */
package com.vallerel.picko.data.place.dto

import kotlinx.serialization.Serializable

@Serializable
data class PickupRecommendDto(
    val recommendations: List<Item> = emptyList(),
) {
    @Serializable
    data class Item(
        val lat: Double,
        val lng: Double,
        val label: String = "",
        val vehicleDistanceM: Double = 0.0,
        val vehicleEtaMin: Double = 0.0,
    )
}
