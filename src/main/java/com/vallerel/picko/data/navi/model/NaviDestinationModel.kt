/*
 * Holds a navigation destination as a display name and its coordinate.
 */
package com.vallerel.picko.data.navi.model

import com.vallerel.picko.core.common.model.Coordinate

data class NaviDestinationModel(
    val name: String,
    val coordinate: Coordinate,
)
