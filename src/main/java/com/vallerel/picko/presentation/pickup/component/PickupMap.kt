/*
 * Draws the pickup map by handing one route line and three markers (vehicle, passenger and pickup
 * spot) to RouteMap, or shows an error text in their place. The mapError flag is the only state,
 * and RouteMap's onMapError callback is the only thing that sets it. Setting it recomposes this
 * function, which then returns early with the text. All marker strings are resolved here and
 * captured by the label lambdas.
 */
package com.vallerel.picko.presentation.pickup.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.vallerel.picko.R
import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.core.designsystem.component.marker.PickoMapMarkerBadge
import com.vallerel.picko.core.designsystem.component.marker.PickoMapMarkerLabel
import com.vallerel.picko.core.designsystem.component.marker.PickoMapMarkerType
import com.vallerel.picko.core.designsystem.theme.PickoTheme
import com.vallerel.picko.data.place.model.PlaceModel
import com.vallerel.picko.data.route.model.PickupRoutes

/**
 * Map for the pickup screen: the vehicle route in the accent colour with markers for
 * the vehicle, the passenger and the pickup spot. Without a vehicle position the start
 * of the vehicle route stands in. If the map reports an error, a message is shown instead.
 */
@Composable
fun PickupMap(
    spot: PlaceModel,
    routes: PickupRoutes,
    modifier: Modifier = Modifier,
    vehicle: Coordinate? = null,
) {
    // The flag is remembered, so it survives recomposition. Nothing here resets it to false, so
    // the error text stays for as long as this call stays in the composition.
    var mapError by remember { mutableStateOf(false) }

    if (mapError) {
        Text(
            text = stringResource(R.string.main_map_error),
            style = PickoTheme.typography.label.labelLarge,
            color = PickoTheme.colors.textSecondary,
            modifier = modifier,
        )
        // Returning here means RouteMap is not composed at all while the error is shown.
        return
    }

    val colors = PickoTheme.colors
    // With vehicle null, first() throws if routes.vehicle.points is empty, so that route must hold
    // at least one point. The same point anchors the route line and the driver marker.
    val vehiclePoint = vehicle ?: routes.vehicle.points.first()
    // This is evaluated on every composition, whatever vehicle is, so the walk route must never be
    // empty.
    val passengerPoint = routes.passengerWalk.points.first()

    val vehicleTitle = stringResource(R.string.marker_vehicle_title)
    val vehicleDescription = stringResource(R.string.marker_vehicle_description)
    val passengerTitle = stringResource(R.string.marker_passenger_title)
    val passengerDescription = stringResource(R.string.marker_passenger_description)
    val pickupTitle = stringResource(R.string.marker_pickup_title)
    // The walk duration fills the format argument, so a durationMinutes of 4 is formatted into the
    // pickup label as 4.
    val pickupDescription = stringResource(
        R.string.marker_pickup_description,
        routes.passengerWalk.durationMinutes,
    )

    // Only one route line is drawn. The passenger walk contributes just its first point, as a
    // marker, and not a line.
    RouteMap(
        routes = listOf(
            MapRouteLine(
                routes.vehicle.points,
                colors.accent,
                vehiclePoint,
            ),
        ),
        markers = listOf(
            MapMarkerSlot(
                vehiclePoint,
                1,
                { PickoMapMarkerBadge(PickoMapMarkerType.Driver) },
                {
                    PickoMapMarkerLabel(
                        title = vehicleTitle,
                        description = vehicleDescription,
                    )
                },
            ),
            MapMarkerSlot(
                passengerPoint,
                2,
                { PickoMapMarkerBadge(PickoMapMarkerType.Pedestrian) },
                {
                    PickoMapMarkerLabel(
                        title = passengerTitle,
                        description = passengerDescription,
                    )
                },
            ),
            MapMarkerSlot(
                spot.coordinate,
                0,
                { PickoMapMarkerBadge(PickoMapMarkerType.Pickup) },
                {
                    PickoMapMarkerLabel(
                        title = pickupTitle,
                        description = pickupDescription,
                    )
                },
            ),
        ),
        onMapError = { mapError = true },
        modifier = modifier,
    )
}
