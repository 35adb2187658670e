package ai.telrebex.playground.navi.helper.manager

import ai.telrebex.playground.navi.INaviService
import ai.telrebex.playground.navi.constants.RouteOption
import ai.telrebex.playground.navi.constants.WaypointIndex
import ai.telrebex.playground.navi.data.NavigationScreenRequest
import ai.telrebex.playground.navi.data.OccupiedRegionRequest
import ai.telrebex.playground.navi.data.RegionInfo
import ai.telrebex.playground.navi.data.RequestWaypointInfo
import ai.telrebex.playground.navi.data.RouteInfo
import ai.telrebex.playground.navi.data.RouteWithWaypointsRequest
import ai.telrebex.playground.navi.data.TripRequest
import ai.telrebex.playground.navi.helper.callback.CallbackDispatcher
import ai.telrebex.playground.navi.helper.callback.ResponseCallback
import ai.telrebex.playground.navi.helper.callback.ResponseCallbackV2
import ai.telrebex.playground.navi.helper.constants.NaviConstants
import ai.telrebex.playground.navi.helper.utils.LogTag
import ai.telrebex.playground.navi.helper.utils.NaviJsonConfig
import ai.telrebex.playground.navi.helper.utils.NaviLogger
import ai.telrebex.playground.navi.helper.utils.PermissionGuard
import ai.telrebex.playground.navi.input.NaviEvent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.IBinder
import android.os.RemoteException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Manages communication and interaction with INaviService.
 * Handles navigation event requests, callback registration, and service availability.
 */
class NaviServiceManager(
    private val context: Context,
    asInterface: (IBinder) -> INaviService = INaviService.Stub::asInterface,
    coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
) : BaseServiceConnector<INaviService>(context, asInterface, coroutineScope) {

    private val tag = LogTag.buildTag(NaviServiceManager::class.java.simpleName)

    /**
     * Both callback adapters wrap this one dispatcher, so events arrive through it whichever
     * registration API the service accepted.
     */
    private val baseCallback = CallbackDispatcher()

    // Callback for the V1 registration API
    private val callbackV1 = ResponseCallback(baseCallback)

    // Callback for the V2 registration API
    private val callbackV2 = ResponseCallbackV2(baseCallback)
    private val json: Json = NaviJsonConfig.json

    companion object {
        /**
         * Each permission name below is this prefix plus a suffix, e.g.
         * "telrebex.car.permission.NAVI_ROUTE_SEARCH".
         */
        private const val PERMISSION_BASE_URI: String = "telrebex.car.permission"

        /**
         * This guards route requests, waypoint add and remove, route option change, cancel and
         * re-route.
         */
        private const val PERMISSION_ROUTE_SEARCH: String = "$PERMISSION_BASE_URI.NAVI_ROUTE_SEARCH"

        /**
         * This guards requestTrip and every Get* information request.
         */
        private const val PERMISSION_ROUTE: String = "$PERMISSION_BASE_URI.NAVI_ROUTE"
        private const val PERMISSION_CUSTOM_MAP: String = "$PERMISSION_BASE_URI.NAVI_CUSTOM_MAP"
        private const val PERMISSION_CUSTOM_ETC : String = "$PERMISSION_BASE_URI.NAVI_CUSTOM_ETC"
    }

    /**
     * Callback invoked when the service connection is first established.
     * Registers callbacks to ensure event delivery.
     */
    override fun onFirstConnected() {
        // Both connect hooks register, so events keep arriving after the binding is
        // re-established.
        registerCallbackAuto()
    }

    override fun reConnectedWithService() {
        registerCallbackAuto()
    }

    /**
     * Sends an event to the navigation service with optional payload.
     *
     * @param event Navigation event enum.
     * @param payload Optional JSON string payload (default is empty).
     */
    private fun sendEvent(event: NaviEvent, payload: String = "") {
        // A RemoteException or a failure to obtain the service is only logged. Callers receive no
        // error and the event is dropped.
        requestService(
            onSuccess = { service: INaviService ->
                try {
                    service.requestToNaviProvider(
                        context.packageName,
                        event.name,
                        payload
                    )
                } catch (e: RemoteException) {
                    NaviLogger.error(tag, "Error calling INavi#${event.name}")
                }
            },
            onError = { e ->
                NaviLogger.error(tag, "Error calling INavi#${event.name}: ${e.localizedMessage}")
            }
        )
    }

    /**
     * Sets the event dispatcher for navigation callbacks.
     *
     * @param manager NaviHelperEventDispatcher instance.
     */
    fun setEventDispatcher(manager: NaviHelperEventDispatcher) {
        // Both adapters get the dispatcher because which one is registered is only decided at
        // connect time.
        this.callbackV1.setEventManager(manager)
        this.callbackV2.setEventManager(manager)
    }

    /**
     * Checks if the service response is available by calling a test method.
     *
     * @param callback Callback with availability boolean.
     */
    private fun checkServiceAvailableCallback(callback: (Boolean) -> Unit) {
        // If the service cannot be obtained, this reports true, so the newer callback API is
        // chosen by default.
        requestService(
            onSuccess = { service ->
                callback(isServiceResponsive(service))
            },
            onError = { _ ->
                NaviLogger.error(tag, "Error calling INavi#disconnected")
                callback(true)
            }
        )
    }

    /**
     * Binds to the navigation service.
     */
    fun bindService(onConnected: (() -> Unit)?, onError: ((Throwable) -> Unit)?) {
        NaviLogger.debug(tag, "connectService")

        // The intent names an explicit component and also sets the action. Both come from
        // NaviConstants.
        val intent = Intent().apply {
            component = ComponentName(
                NaviConstants.PACKAGE_NAME.getConst(),
                NaviConstants.NAVI_COMPONENT_NAME.getConst()
            )
            action = NaviConstants.NAVI_ACTION.getConst()
        }

        doConnect(intent, onConnected, onError)
    }

    /**
     * Checks if the given service instance is responsive by calling a test method.
     * @return true if the service reports a version or the call fails, false if the version is null.
     */
    private fun isServiceResponsive(service: INaviService): Boolean {
        // A thrown exception counts as responsive here. Only a version call that succeeds and
        // returns null yields false, and false selects the legacy callback path.
        return try {
            // The version is also logged when it is null.
            val serviceVersion: String? = service.getServiceVersion()
            NaviLogger.info(tag, "getServiceVersion = " + serviceVersion);
            serviceVersion != null
        } catch (e: Exception) {
            NaviLogger.warn(tag, "getServiceVersion Failed = " + e);
            true
        }
    }

    /**
     * Requests the removal of a waypoint from the navigation route.
     *
     * @param waypointIndex WaypointIndex object specifying which waypoint to remove.
     */
    fun requestWaypointRemove(waypointIndex: WaypointIndex) {
        PermissionGuard.checkPermission(context, PERMISSION_ROUTE_SEARCH)
        sendEvent(NaviEvent.RequestRemoveWaypoint, json.encodeToString(waypointIndex))
    }

    fun requestNavigationScreen(requestScreen: NavigationScreenRequest) {
        PermissionGuard.checkPermission(context, PERMISSION_CUSTOM_MAP)
        // The serializer is passed explicitly here, while the other requests rely on the reified
        // encodeToString.
        sendEvent(
            NaviEvent.RequestNavigationScreen,
            json.encodeToString(NavigationScreenRequest.serializer(), requestScreen)
        )
    }

    /**
     * Requests the navigation route using detailed route information.
     *
     * @param routeInfo RouteInfo object containing destination and navigation preferences.
     */
    fun requestRoute(routeInfo: RouteInfo) {
        PermissionGuard.checkPermission(context, PERMISSION_ROUTE_SEARCH)
        sendEvent(NaviEvent.RequestRoute, json.encodeToString(routeInfo))
    }

    /**
     * Requests the navigation route with multiple waypoints.
     *
     * @param request RouteWithWaypointsRequest describing the route and its waypoints.
     */
    fun requestRouteWithWaypoints(request: RouteWithWaypointsRequest) {
        PermissionGuard.checkPermission(context, PERMISSION_ROUTE_SEARCH)
        sendEvent(NaviEvent.RequestRouteWithWaypoints, json.encodeToString(request))
    }

    /**
     * Requests a trip.
     *
     * @param tripRequest TripRequest object containing trip details.
     */
    fun requestTrip(tripRequest: TripRequest) {
        PermissionGuard.checkPermission(context, PERMISSION_ROUTE)
        sendEvent(NaviEvent.RequestTrip, json.encodeToString(tripRequest))
    }

    /**
     * Updates the occupied region information.
     *
     * @param rect Rectangular area to mark as occupied, or null.
     */
    fun updateOccupiedRegion(rect: Rect?) {
        // This uses enforcePermission while the other requests use checkPermission.
        PermissionGuard.enforcePermission(context, PERMISSION_CUSTOM_ETC)

        // A null rect gives a null region. The request then carries only the package name.
        // Rect(0, 0, 400, 300) becomes RegionInfo(0, 0, 400, 300), with fields in left, top,
        // right, bottom order.
        val regionInfo = rect?.let { RegionInfo(it.left, it.top, it.right, it.bottom) }

        val request = OccupiedRegionRequest(
            applicationId = context.packageName,
            region = regionInfo
        )

        sendEvent(NaviEvent.UpdateOccupiedRegion, json.encodeToString(request))
    }

    /**
     * Requests a waypoint using the given waypoint information.
     *
     * @param requestWaypointInfo RequestWaypointInfo object containing the waypoint info.
     */
    fun requestWaypoint(requestWaypointInfo: RequestWaypointInfo) {
        PermissionGuard.checkPermission(context, PERMISSION_ROUTE_SEARCH)
        sendEvent(NaviEvent.RequestWaypoint, json.encodeToString(requestWaypointInfo))
    }

    /**
     * Requests a route option change in the navigation service.
     *
     * @param routeOption The desired route option value.
     */
    fun requestRouteOptionChange(routeOption: RouteOption) {
        PermissionGuard.checkPermission(context, PERMISSION_ROUTE_SEARCH)
        sendEvent(NaviEvent.RequestRouteOptionChange, json.encodeToString(routeOption))
    }

    /**
     * Unregister callback V1
     */
    private fun unregisterCallbackV1() {
        // This removes callbackV1, the one added by registerCallbackV1 (the legacy
        // registerCallback path).
        requestService(
            onSuccess = { service: INaviService ->
                try {
                    NaviLogger.debug(tag, "unregisterCallbackV1")
                    service.unregisterCallback(this.callbackV1)
                } catch (e: RemoteException) {
                    NaviLogger.error(tag, "Error calling INavi#unregisterCallbackV1")
                }
            },
            onError = { e ->
                NaviLogger.error(tag, "Error calling INavi#unregisterCallbackV1: ${e.localizedMessage}")
            }
        )
    }

    /**
     * Unregister callback V2
     */
    private fun unregisterCallbackV2() {
        // This removes callbackV2, the one added by registerCallbackV2 (the service's
        // registerCallbackV2 path).
        requestService(
            onSuccess = { service ->
                try {
                    NaviLogger.debug(tag, "unregisterCallbackV2")
                    service.unregisterCallbackV2(this.callbackV2)
                } catch (e: RemoteException) {
                    NaviLogger.error(tag, "Error calling INavi#unregisterCallbackV2")
                }
            },
            onError = { e ->
                NaviLogger.error(tag, "Error calling INavi#unregisterCallbackV2: ${e.localizedMessage}")
            }
        )
    }

    /**
     * Register a callback automatically depending upon the version
     */
    private fun registerCallbackAuto() {
        // The outer request only checks that the service is reachable. Each nested step fetches
        // the service again through its own requestService call.
        requestService(
            onSuccess = { _ ->
                checkServiceAvailableCallback { available ->
                    if (available) {
                        registerCallbackV2()
                    } else {
                        registerCallbackV1()
                    }
                }
            },
            onError = { e ->
                NaviLogger.error(tag, "Error calling INavi#registerCallbackAuto: ${e.localizedMessage}")
            }
        )
    }

    /**
     * Register a callback V1
     */
    private fun registerCallbackV1() {
        requestService(
            onSuccess = { service: INaviService ->
                try {
                    NaviLogger.debug(tag, "registerCallbackV1")
                    service.registerCallback(this.callbackV1, context.packageName)
                } catch (e: RemoteException) {
                    NaviLogger.error(tag, "Error calling INavi#registerCallbackV1")
                }
            },
            onError = { e ->
                NaviLogger.error(tag, "Error calling INavi#registerCallbackV1: ${e.localizedMessage}")
            }
        )
    }

    /**
     * Register a callback V2
     */
    private fun registerCallbackV2() {
        requestService(
            onSuccess = { service ->
                try {
                    NaviLogger.debug(tag, "registerCallbackV2")
                    service.registerCallbackV2(this.callbackV2, context.packageName)
                } catch (e: RemoteException) {
                    NaviLogger.error(tag, "Error calling INavi#registerCallbackV2")
                }
            },
            onError = { e ->
                NaviLogger.error(tag, "Error calling INavi#registerCallbackV2: ${e.localizedMessage}")
            }
        )
    }

    /**
     * Unregister a callback automatically depending upon the version
     */
    private fun unregisterCallbackAuto() {
        // This uses the same availability test as registerCallbackAuto, so the unregister call
        // matches the registered callback only while the service answers getServiceVersion the
        // same way.
        requestService(
            onSuccess = { _ ->
                checkServiceAvailableCallback { available ->
                    if (available) {
                        unregisterCallbackV2()
                    } else {
                        unregisterCallbackV1()
                    }
                }
            },
            onError = { e ->
                NaviLogger.error(tag, "Error calling INavi#unregisterCallbackAuto: ${e.localizedMessage}")
            }
        )
    }

    /**
     * Requests the cancellation of the current navigation route.
     */
    fun requestRouteCancel() {
        PermissionGuard.checkPermission(context, PERMISSION_ROUTE_SEARCH)
        sendEvent(NaviEvent.RequestRouteCancel)
    }

    /**
     * Connects to the navigation service.
     */
    fun connect() {
        // This binds with no connect or error callbacks, so a failed bind is not reported to the
        // caller.
        NaviLogger.debug(tag, "connectService")

        bindService(null, null)
    }

    /**
     * Unregisters the callbacks and disconnects from the navigation service.
     */
    fun unregisterAndDisconnect() {
        // Unregistering is requested before disconnect(), so it is issued while the connection is
        // still held.
        unregisterCallbackAuto()
        disconnect()
    }

    /**
     * Requests bookmark information.
     */
    fun requestBookmarkInfo() {
        PermissionGuard.checkPermission(context, PERMISSION_ROUTE)
        sendEvent(NaviEvent.GetBookmarkInfo)
    }

    /**
     * Requests charger operator information for the current navigation.
     */
    fun requestChargerOperatorInfo() {
        PermissionGuard.checkPermission(context, PERMISSION_ROUTE)
        sendEvent(NaviEvent.GetChargerOperatorInfo)
    }

    /**
     * Requests the current location information from the navigation service.
     */
    fun requestCurrentLocationInfo() {
        PermissionGuard.checkPermission(context, PERMISSION_ROUTE)
        sendEvent(NaviEvent.GetCurrentLocationInfo)
    }

    /**
     * Requests the current destination information.
     */
    fun requestDestinationInfo() {
        PermissionGuard.checkPermission(context, PERMISSION_ROUTE)
        sendEvent(NaviEvent.GetDestinationInfo)
    }

    /**
     * Requests recent destination information.
     */
    fun requestRecentDestinationInfo() {
        PermissionGuard.checkPermission(context, PERMISSION_ROUTE)
        sendEvent(NaviEvent.GetRecentDestinationInfo)
    }

    /**
     * Requests the current route state information.
     */
    fun requestRouteStateInfo() {
        PermissionGuard.checkPermission(context, PERMISSION_ROUTE)
        sendEvent(NaviEvent.GetRouteStateInfo)
    }

    /**
     * Requests the current turn-by-turn navigation information.
     */
    fun requestTbtInfo() {
        PermissionGuard.checkPermission(context, PERMISSION_ROUTE)
        sendEvent(NaviEvent.GetTBTInfo)
    }

    /**
     * Requests the current waypoint list.
     */
    fun requestWaypointList() {
        PermissionGuard.checkPermission(context, PERMISSION_ROUTE)
        sendEvent(NaviEvent.GetWaypointInfo)
    }

    /**
     * Requests a route re-calculation.
     */
    fun requestReRoute() {
        PermissionGuard.checkPermission(context, PERMISSION_ROUTE_SEARCH)
        sendEvent(NaviEvent.RequestReRoute)
    }
}
