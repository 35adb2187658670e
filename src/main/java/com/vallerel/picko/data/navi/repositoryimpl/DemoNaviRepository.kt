/*
 * Answers trip previews from the demo vehicle's simulated position and a fixed demo speed.
 * Guidance and screen requests pass unchanged to NaviHelperRepository. A preview reads the
 * vehicle's driving flag and current position at call time, so two calls can differ while it
 * moves.
 */
package com.vallerel.picko.data.navi.repositoryimpl

import com.vallerel.picko.core.common.model.distanceMetersTo
import com.vallerel.picko.data.navi.model.NaviDestinationModel
import com.vallerel.picko.data.navi.model.NaviGuidanceResult
import com.vallerel.picko.data.navi.model.NaviTripModel
import com.vallerel.picko.data.navi.repository.NaviRepository
import com.vallerel.picko.data.vehicle.repositoryimpl.DEMO_SPEED_METERS_PER_SECOND
import com.vallerel.picko.data.vehicle.repositoryimpl.DemoVehicleRepository
import javax.inject.Inject
import kotlin.math.ceil

class DemoNaviRepository
@Inject
constructor(
    private val vehicle: DemoVehicleRepository,
    private val real: NaviHelperRepository,
) : NaviRepository {
    override suspend fun previewTrip(destination: NaviDestinationModel): NaviTripModel? {
        // A stopped demo vehicle gets no preview, so callers receive null instead of a trip.
        if (!vehicle.isDriving) return null

        val origin = vehicle.position.value
        // The distance is a straight line from the current simulated position. Meters are
        // truncated, so 1234.9 becomes 1234, while minutes round up, so any nonzero distance
        // yields at least one minute.
        val meters = origin.distanceMetersTo(destination.coordinate)
        // 초속 40m로 달린다고 보고 소요 시간을 분 단위로 올림한다.
        return NaviTripModel(ceil(meters / DEMO_SPEED_METERS_PER_SECOND / SECONDS_PER_MINUTE).toInt(), meters.toInt())
    }

    // Guidance goes through the real helper, so these results match NaviHelperRepository even
    // here.
    override suspend fun startGuidance(destination: NaviDestinationModel): NaviGuidanceResult = real.startGuidance(destination)

    override suspend fun showNavigationScreen(): NaviGuidanceResult = real.showNavigationScreen()

    private companion object {
        const val SECONDS_PER_MINUTE = 60
    }
}
