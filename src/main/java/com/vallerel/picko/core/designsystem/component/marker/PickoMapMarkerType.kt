/*
 * Marker kinds, each choosing the badge colour, icon and halo.
 */
package com.vallerel.picko.core.designsystem.component.marker

enum class PickoMapMarkerType {
    Driver,
    Pedestrian,
    Pickup,
}
