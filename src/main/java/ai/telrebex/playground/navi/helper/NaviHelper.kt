package ai.telrebex.playground.navi.helper

import ai.telrebex.playground.navi.constants.RouteOption
import ai.telrebex.playground.navi.constants.WaypointIndex
import ai.telrebex.playground.navi.data.NavigationScreenRequest
import ai.telrebex.playground.navi.data.RequestWaypointInfo
import ai.telrebex.playground.navi.data.RouteInfo
import ai.telrebex.playground.navi.data.RouteWithWaypointsRequest
import ai.telrebex.playground.navi.data.TripRequest
import ai.telrebex.playground.navi.helper.api.InternalApi
import ai.telrebex.playground.navi.helper.api.impl.InternalApiImpl
import ai.telrebex.playground.navi.helper.listener.NaviHelperEventListener
import ai.telrebex.playground.navi.helper.manager.NaviHelperEventDispatcher
import ai.telrebex.playground.navi.helper.manager.NaviServiceManager
import ai.telrebex.playground.navi.helper.utils.LogTag
import ai.telrebex.playground.navi.helper.utils.NaviLogger

import android.content.Context

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Request methods return Unit and only forward to the service manager, so results are not handed
 * back to the caller here. The dispatcher exists from construction, so listeners can be added
 * before initialize().
 */
class NaviHelper(private val context: Context) {
    private val logTag: String = LogTag.buildTag(NaviHelper::class.java.simpleName)
    private val serviceManager: NaviServiceManager = NaviServiceManager(context)
    private val eventManager: NaviHelperEventDispatcher = NaviHelperEventDispatcher()
    /**
     * Set by either initialize(), and cleared by release() or a failed bind. release() only acts
     * while it is true.
     */
    private val isInitialized: AtomicBoolean = AtomicBoolean(false)
    /**
     * Shares this helper's service manager, so region updates go over the same connection as the
     * requests below.
     */
    val internalApi: InternalApi = InternalApiImpl(serviceManager)

    /**
     * Connects to the navigation service and registers the event manager for service
     * availability callbacks.
     *
     * Does nothing if this instance is already initialized and the service is still connected.
     */
    fun initialize() {
        NaviLogger.debug(logTag, "initialize")

        // compareAndSet fails only if the flag was already true. In that case the method returns
        // only while still connected. A disconnected instance falls through and reconnects with
        // the flag left true.
        if (isInitialized.compareAndSet(false, true).not()) {
            // Already initialized and still connected: nothing to do
            if(serviceManager.isDisconnected().not()) {
                return
            }
        }
        // The dispatcher is handed over before connect(). This also repeats on every reconnect
        // that gets past the check above.
        serviceManager.setEventDispatcher(eventManager)
        serviceManager.connect()
    }

    /**
     * Connects to the navigation service and reports the result through the given callbacks.
     *
     * @param onConnected Invoked when the connection to the service is established.
     * @param onFailed Invoked with the cause if the connection fails. The initialized state is
     * reset before it is called.
     */
    fun initialize(onConnected: () -> Unit, onFailed: (Throwable) -> Unit) {
        NaviLogger.debug(logTag, "initialize with callback")
        serviceManager.setEventDispatcher(eventManager)
        // Unlike initialize(), there is no early return. Calling this twice binds again, whatever
        // the result of compareAndSet.
        isInitialized.compareAndSet(false,true)
        // Only the failure path touches the flag. Resetting it turns release() into a no-op and
        // lets a later initialize() run from the start.
        serviceManager.bindService(
            onConnected = {
                onConnected()
            },
            onError = { error ->
                isInitialized.set(false)
                onFailed(error)
            }
        )
    }

    /**
     * Adds a listener to receive events from the `NaviHelper`.
     *
     * @param listener The callback interface implementation for receiving notifications.
     */
    fun addListener(listener: NaviHelperEventListener) {
        NaviLogger.debug(logTag, "addListener $listener")
        // Listeners are held by the dispatcher, not the connection, so they survive a reconnect
        // but not release().
        eventManager.addListener(listener)
    }

    fun addWaypoint(requestWaypointInfo: RequestWaypointInfo) {
        NaviLogger.info(logTag, "addWaypoint")
        serviceManager.requestWaypoint(requestWaypointInfo)
    }

    /**
     * Cancels the current route.
     */
    fun cancelRoute() {
        NaviLogger.info(logTag, "cancelRoute")
        serviceManager.requestRouteCancel()
    }

    /**
     * Change the route option for the destination.
     * @param routeOption The new route option to apply.
     */
    fun changeRouteOption(routeOption: RouteOption) {
        NaviLogger.info(logTag, "changeRouteOption")
        serviceManager.requestRouteOptionChange(routeOption)
    }

    /**
     * Get the bookmark information.
     */
    fun getBookmarkInfo() {
        NaviLogger.info(logTag, "getBookmarkInfo")
        serviceManager.requestBookmarkInfo()
    }

    /**
     * Get the charger operator information.
     */
    fun getChargerOperatorInfo() {
        NaviLogger.info(logTag, "getChargerOperatorInfo")
        serviceManager.requestChargerOperatorInfo()
    }

    /**
     * Get the current location information.
     */
    fun getCurrentLocationInfo() {
        NaviLogger.info(logTag, "getCurrentLocationInfo")
        serviceManager.requestCurrentLocationInfo()
    }

    fun getDestinationInfo() {
        NaviLogger.info(logTag, "getDestinationInfo")
        serviceManager.requestDestinationInfo()
    }

    /**
     * Get the recent destination information.
     */
    fun getRecentDestinationInfo() {
        NaviLogger.info(logTag, "getRecentDestinationInfo")
        serviceManager.requestRecentDestinationInfo()
    }

    /**
     * Get the route state information.
     */
    fun getRouteStateInfo() {
        NaviLogger.info(logTag, "getRouteStateInfo")
        serviceManager.requestRouteStateInfo()
    }

    /**
     * Get the turn-by-turn information.
     */
    fun getTBTInfo() {
        NaviLogger.info(logTag, "getTBTInfo")
        serviceManager.requestTbtInfo()
    }

    /**
     * Get the waypoint information.
     */

    fun getWaypointInfo() {
        NaviLogger.info(logTag, "getWaypointInfo")
        serviceManager.requestWaypointList()
    }

    /**
     * Disconnects from the navigation service and clears listeners.
     *
     * Does nothing if this instance is not initialized.
     */
    fun release() {
        NaviLogger.debug(logTag, "release")
        // The compare-and-set lets only one caller disconnect and clear listeners, even with
        // concurrent calls. Releasing a never-initialized instance does nothing.
        if (isInitialized.compareAndSet(true, false).not()) {
            return
        }
        serviceManager.unregisterAndDisconnect()
        // Listeners must be added again after the next initialize().
        eventManager.clearListeners()
    }

    /**
     * Removes a listener from the `NaviHelper` to stop receiving its events.
     *
     * @param listener The callback interface implementation that was previously added.
     */
    fun removeListener(listener: NaviHelperEventListener) {
        NaviLogger.debug(logTag, "removeListener")
        eventManager.removeListener(listener)
    }

    fun removeWaypoint(waypointIndex: WaypointIndex) {
        NaviLogger.info(logTag, "removeWaypoint")
        serviceManager.requestWaypointRemove(waypointIndex)
    }

    /**
     * Requests navigation to show a specific screen.
     *
     * @param requestScreen The screen to request.
     */
    fun requestNavigationScreen(requestScreen: NavigationScreenRequest) {
        NaviLogger.info(logTag, "requestNavigationScreen")
        serviceManager.requestNavigationScreen(requestScreen)
    }

    /**
     * Requests to find a new route.
     */
    fun requestReRoute() {
        NaviLogger.info(logTag, "requestReRoute")
        serviceManager.requestReRoute()
    }

    /**
     * Requests to find a route based on the given route information.
     *
     * @param routeInfo The route information.
     */
    fun requestRoute(routeInfo: RouteInfo) {
        NaviLogger.info(logTag, "requestRoute")
        serviceManager.requestRoute(routeInfo)
    }
    /**
     * Requests to find a route based on the given route information.
     *
     * @param request The route and waypoints list.
     */
    fun requestRouteWithWaypoints(request: RouteWithWaypointsRequest) {
        NaviLogger.info(logTag, "requestRouteWithWaypoints")
        serviceManager.requestRouteWithWaypoints(request)
    }

    /**
     * Requests to find a route for a trip based on the given trip request.
     *
     * @param tripRequest The request information for the trip.
     */
    fun requestTrip(tripRequest: TripRequest) {
        NaviLogger.info(logTag, "requestTrip")
        serviceManager.requestTrip(tripRequest)
    }
}
