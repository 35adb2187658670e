/*
 * Defines the navigation operations: previewing a trip to a destination, starting guidance there,
 * and showing the navigation screen.
 */
package com.vallerel.picko.data.navi.repository

import com.vallerel.picko.data.navi.model.NaviDestinationModel
import com.vallerel.picko.data.navi.model.NaviGuidanceResult
import com.vallerel.picko.data.navi.model.NaviTripModel

interface NaviRepository {
    /**
     * Null means no preview is available. DemoNaviRepository returns null whenever its vehicle is
     * not driving.
     */
    suspend fun previewTrip(destination: NaviDestinationModel): NaviTripModel?

    suspend fun startGuidance(destination: NaviDestinationModel): NaviGuidanceResult

    suspend fun showNavigationScreen(): NaviGuidanceResult
}
