/*
 * Which side of the badge the label card is placed on.
 */
package com.vallerel.picko.core.designsystem.component.marker

enum class PickoMapMarkerLabelSide {
    Start,
    End,
}
