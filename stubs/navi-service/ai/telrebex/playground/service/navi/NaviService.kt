/*
 * A stand-in for the car's navigation app service (package ai.telrebex.playground.service.navi,
 * action ai.telrebex.playground.intent.action.NAVI_START), which can't be had here. It implements
 * the SDK's INaviService as NaviHelper calls it and answers from the requests and the car's state
 * that the person running the app gives it (position, battery): straight-line distance times a
 * road factor, at an average speed.
 */
package ai.telrebex.playground.service.navi

import ai.telrebex.playground.navi.INaviService
import ai.telrebex.playground.navi.INaviServiceCallback
import ai.telrebex.playground.navi.INaviServiceCallbackV2
import ai.telrebex.playground.navi.ResponseParcel
import ai.telrebex.playground.navi.constants.NaviErrorCode
import ai.telrebex.playground.navi.constants.WaypointIndex
import ai.telrebex.playground.navi.data.CurrentLocationInfo
import ai.telrebex.playground.navi.data.DestinationInfo
import ai.telrebex.playground.navi.data.NavigationScreenRequest
import ai.telrebex.playground.navi.data.RecentDestinationInfo
import ai.telrebex.playground.navi.data.RequestWaypointInfo
import ai.telrebex.playground.navi.data.RouteInfo
import ai.telrebex.playground.navi.data.TripInfo
import ai.telrebex.playground.navi.data.TripRequest
import ai.telrebex.playground.navi.data.TripSummary
import ai.telrebex.playground.navi.data.WaypointInfo
import ai.telrebex.playground.navi.helper.utils.NaviJsonConfig
import ai.telrebex.playground.navi.input.NaviEvent
import ai.telrebex.playground.navi.input.NaviProviderEvent
import ai.telrebex.playground.navi.internal.TargetSDK
import android.app.Service
import android.content.Intent
import android.os.IBinder
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.encodeToString

/**
 * Keeps the car's state, the guided route, the last screen request, waypoints keyed by index and a
 * most-recent-first list of routes in memory, and answers the NaviEvents it handles from them.
 * Every answer goes through notify, which sends the event name and JSON payload to each V1
 * callback and a ResponseParcel with a rising request id to each V2 callback. A RequestRoute that
 * passes the distance and battery checks only stores the route and sends nothing back.
 */
class NaviService : Service() {
    /** The car's position and battery level, as the person running the app gives them. */
    var latitude = 0.0
    var longitude = 0.0
    var batteryPercent = 80

    /** The destination being guided to, and the screen last brought forward. */
    var route: RouteInfo? = null
        private set
    var screen: NavigationScreenRequest? = null
        private set

    private val waypoints = sortedMapOf<WaypointIndex, RequestWaypointInfo>()
    private val recent = ArrayDeque<RouteInfo>()
    private val json = NaviJsonConfig.json
    private val callbacks = mutableListOf<INaviServiceCallback>()
    private val callbacksV2 = mutableListOf<INaviServiceCallbackV2>()
    private var requestId = 0

    private val binder = object : INaviService.Stub() {
        override fun getServiceVersion(): String = VERSION

        override fun registerCallback(callback: INaviServiceCallback, packageName: String) {
            callbacks += callback
        }

        override fun unregisterCallback(callback: INaviServiceCallback) {
            callbacks.removeAll { it.asBinder() == callback.asBinder() }
        }

        override fun registerCallbackV2(callback: INaviServiceCallbackV2, packageName: String) {
            callbacksV2 += callback
        }

        override fun unregisterCallbackV2(callback: INaviServiceCallbackV2) {
            callbacksV2.removeAll { it.asBinder() == callback.asBinder() }
        }

        override fun requestToNaviProvider(packageName: String, event: String, payload: String) {
            when (NaviEvent.valueOf(event)) {
                NaviEvent.RequestTrip -> {
                    val request = json.decodeFromString<TripRequest>(payload)
                    val trip = plan(request.latitude, request.longitude)
                    if (trip == null) notifyError(packageName, NaviErrorCode.CAUSE_SEARCH_TRIP)
                    else notify(packageName, NaviProviderEvent.NotifyTripInfo, json.encodeToString(trip))
                }
                NaviEvent.RequestRoute -> {
                    val request = json.decodeFromString<RouteInfo>(payload)
                    val meters = roadMeters(request.latitude, request.longitude)
                    val trip = plan(request.latitude, request.longitude)
                    when {
                        meters < MIN_METERS -> notifyError(packageName, NaviErrorCode.CAUSE_SEARCH_ROUTE_TOO_SHORT_DISTANCE)
                        meters > MAX_METERS -> notifyError(packageName, NaviErrorCode.CAUSE_SEARCH_ROUTE_OVER_DISTANCE)
                        trip == null -> notifyError(packageName, NaviErrorCode.CAUSE_LOW_BATTERY)
                        else -> {
                            route = request
                            recent.addFirst(request)
                        }
                    }
                }
                NaviEvent.RequestNavigationScreen ->
                    screen = json.decodeFromString<NavigationScreenRequest>(payload)
                NaviEvent.RequestRouteCancel -> {
                    route = null
                    waypoints.clear()
                    notify(packageName, NaviProviderEvent.NotifyRouteCancelled, "")
                }
                NaviEvent.RequestWaypoint -> json.decodeFromString<RequestWaypointInfo>(payload).let { waypoints[it.waypointIndex] = it }
                NaviEvent.RequestRemoveWaypoint -> json.decodeFromString<WaypointIndex>(payload).let {
                    if (it == WaypointIndex.ALL) waypoints.clear() else waypoints.remove(it)
                }
                NaviEvent.GetWaypointInfo -> notify(packageName, NaviProviderEvent.NotifyWaypointInfo, json.encodeToString(waypoints.values.map {
                    val meters = roadMeters(it.latitude, it.longitude)
                    WaypointInfo(it.poiName ?: "", it.address, it.latitude, it.longitude, null, null, meters, seconds(meters), it.poiId, it.poiSubId, it.poiProvider)
                }))
                NaviEvent.GetDestinationInfo -> route?.let {
                    val meters = roadMeters(it.latitude, it.longitude)
                    val info = DestinationInfo(it.latitude, it.longitude, it.displayLatitude, it.displayLongitude, it.poiName, it.address, meters, seconds(meters), 0, it.poiId, it.poiSubId, it.poiProvider)
                    notify(packageName, NaviProviderEvent.NotifyDestinationInfo, json.encodeToString(info))
                }
                NaviEvent.GetCurrentLocationInfo -> notify(packageName, NaviProviderEvent.NotifyCurrentLocationInfo,
                    json.encodeToString(CurrentLocationInfo(latitude, longitude, 0.0, "", "", null)))
                NaviEvent.GetRecentDestinationInfo -> notify(packageName, NaviProviderEvent.NotifyRecentDestinationInfo, json.encodeToString(recent.map {
                    RecentDestinationInfo(it.latitude, it.longitude, it.displayLatitude, it.displayLongitude, it.poiName, it.address, it.poiId, it.poiSubId, it.poiProvider)
                }))
                else -> Unit
            }
        }
    }

    override fun onBind(intent: Intent): IBinder = binder

    /** The trip to the given point, or null when it is out of range or the battery can't reach it. */
    private fun plan(toLatitude: Double, toLongitude: Double): TripInfo? {
        val meters = roadMeters(toLatitude, toLongitude)
        val kwh = meters / 1000.0 * KWH_PER_KM
        val socAtDest = batteryPercent - (kwh / BATTERY_KWH * 100).roundToInt()
        if (meters < MIN_METERS || meters > MAX_METERS || socAtDest < 0) return null
        return TripInfo(
            distance = meters,
            eta = seconds(meters),
            estimatedSocAtDest = socAtDest,
            energyConsumption = kwh,
            summary = TripSummary(emptyList(), emptyList()),
        )
    }

    private fun seconds(meters: Int) = (meters / METERS_PER_SECOND).roundToInt()

    /** Haversine distance from the car, times the road factor, in meters. */
    private fun roadMeters(toLatitude: Double, toLongitude: Double): Int {
        val dLat = Math.toRadians(toLatitude - latitude)
        val dLon = Math.toRadians(toLongitude - longitude)
        val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(latitude)) * cos(Math.toRadians(toLatitude)) * sin(dLon / 2) * sin(dLon / 2)
        return (EARTH_RADIUS_METERS * 2 * atan2(sqrt(a), sqrt(1 - a)) * ROAD_FACTOR).roundToInt()
    }

    private fun notifyError(packageName: String, code: NaviErrorCode) =
        notify(packageName, NaviProviderEvent.NotifyError, json.encodeToString(code))

    private fun notify(packageName: String, type: NaviProviderEvent, data: String) {
        callbacks.forEach { it.onResponse(type.name, data) }
        val parcel = ResponseParcel((++requestId).toString(), packageName, TargetSDK.NaviHelper.name, type.name, data)
        callbacksV2.forEach { it.onResponse(parcel) }
    }

    private companion object {
        const val VERSION = "1.0"
        const val EARTH_RADIUS_METERS = 6_371_000.0
        const val ROAD_FACTOR = 1.3
        const val METERS_PER_SECOND = 40 / 3.6
        const val KWH_PER_KM = 0.16
        const val BATTERY_KWH = 77.0
        const val MIN_METERS = 50
        const val MAX_METERS = 1_000_000
    }
}
