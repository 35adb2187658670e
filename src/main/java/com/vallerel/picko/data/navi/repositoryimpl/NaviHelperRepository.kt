package com.vallerel.picko.data.navi.repositoryimpl

import ai.telrebex.playground.navi.data.NavigationScreenRequest
import com.vallerel.picko.data.navi.datasource.NaviEvent
import com.vallerel.picko.data.navi.datasource.NaviHelperConnection
import com.vallerel.picko.data.navi.model.NaviDestinationModel
import com.vallerel.picko.data.navi.model.NaviGuidanceResult
import com.vallerel.picko.data.navi.model.NaviTripModel
import com.vallerel.picko.data.navi.repository.NaviRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.milliseconds

/**
 * [NaviRepository] that talks to the NaviHelper service; NaviHelper Service 기반 [NaviRepository] 구현체입니다.
 *
 * @property connection the provider that owns the NaviHelper service connection.
 */
class NaviHelperRepository @Inject constructor(
    private val connection: NaviHelperConnection,
) : NaviRepository {

    /**
     * Query the route: `requestTrip` → trip or error event → return result.
     *
     * The call is wrapped in [withTimeoutOrNull] because the NaviHelper service may stay silent
     * instead of answering.
     *
     * @param destination the parameters of destination.
     * @return route summary (ETA, distance), or null if there is no helper, no trip was reported,
     * or no reply came in time.
     */
    override suspend fun previewTrip(
        destination: NaviDestinationModel,
    ): NaviTripModel? {
        // The helper wait runs outside the 5 s window, so connecting time is not counted against
        // it.
        val helper = connection.awaitHelper() ?: return null
        return withTimeoutOrNull(TRIP_TIMEOUT_MILLIS.milliseconds) {
            // The scope ties the event wait to the timeout, so expiry cancels both the collector
            // and the request, and the whole call yields null.
            coroutineScope {
                // Subscribe before sending the request so the reply cannot be missed.
                val outcome = async(start = CoroutineStart.UNDISPATCHED) {
                    // Whichever event of the two comes first decides the result. An Error, or a
                    // Trip without info, yields null.
                    connection.events.first { it is NaviEvent.Trip ||
                        it is NaviEvent.Error }
                }
                helper.requestTrip(destination.toTripRequest())
                (outcome.await() as? NaviEvent.Trip)?.info?.let {
                    NaviTripModel(
                        durationMinutes = it.eta.toMinutes(),
                        distanceMeters = it.distance,
                    )
                }
            }
        }
    }

    /**
     * Start routing: `requestRoute`, then watch a few seconds for a rejection.
     *
     * An error event within that window is mapped to a [NaviGuidanceResult] by its code;
     * silence is taken as acceptance and yields [NaviGuidanceResult.Requested].
     *
     * @param destination the parameters of destination.
     * @return guidance result.
     */
    override suspend fun startGuidance(
        destination: NaviDestinationModel,
    ): NaviGuidanceResult {
        val helper = connection.awaitHelper() ?: return NaviGuidanceResult.NotConnected
        return coroutineScope {
            // Subscribe before sending the request so an early rejection cannot be missed.
            val outcome = async(start = CoroutineStart.UNDISPATCHED) {
                // Only the wait is bounded. Sending the route request is not timed.
                withTimeoutOrNull(GUIDANCE_ERROR_WAIT_MILLIS.milliseconds) {
                    // The filter admits only Error events, so this cast cannot fail.
                    connection.events.first { it is NaviEvent.Error } as NaviEvent.Error
                }
            }
            helper.requestRoute(destination.toRouteInfo())

            // A timeout, or an error with no code, counts as acceptance.
            outcome.await()?.code
                ?.toGuidanceResult()
                ?: NaviGuidanceResult.Requested
        }
    }

    /** Brings the navigation screen to the foreground. */
    override suspend fun showNavigationScreen(): NaviGuidanceResult {
        val helper = connection.awaitHelper() ?: return NaviGuidanceResult.NotConnected
        helper.requestNavigationScreen(NavigationScreenRequest.Foreground)
        // No reply is awaited, so Requested only means the request was sent.
        return NaviGuidanceResult.Requested
    }
}
