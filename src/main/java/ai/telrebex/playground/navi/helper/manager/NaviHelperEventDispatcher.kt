/*
 * Fans navigation events out to every registered NaviHelperEventListener. Each notify method walks
 * the listener list in registration order and calls the matching callback with the argument it was
 * given. Registration, removal and clearing share one copy-on-write list, so they can run while a
 * dispatch is in progress without breaking it. Most notify methods write one info log line per
 * listener before the callback, but the camera alert, turn-by-turn, speed limit and driving info
 * methods write none. No event is queued or stored, so a listener added after an event never
 * receives it.
 */
package ai.telrebex.playground.navi.helper.manager

import ai.telrebex.playground.navi.constants.NaviErrorCode
import ai.telrebex.playground.navi.constants.NavigationStatus
import ai.telrebex.playground.navi.constants.RouteOption
import ai.telrebex.playground.navi.data.BookmarkInfo
import ai.telrebex.playground.navi.data.CameraAlert
import ai.telrebex.playground.navi.data.CautionPoint
import ai.telrebex.playground.navi.data.ChargerOperator
import ai.telrebex.playground.navi.data.CurrentLocationInfo
import ai.telrebex.playground.navi.data.DestinationArrivedInfo
import ai.telrebex.playground.navi.data.DestinationInfo
import ai.telrebex.playground.navi.data.DrivingInfo
import ai.telrebex.playground.navi.data.RecentDestinationInfo
import ai.telrebex.playground.navi.data.RouteStartInfo
import ai.telrebex.playground.navi.data.RouteStateInfo
import ai.telrebex.playground.navi.data.TBTInfo
import ai.telrebex.playground.navi.data.TripInfo
import ai.telrebex.playground.navi.data.WaypointArrivedInfo
import ai.telrebex.playground.navi.data.WaypointChangedInfo
import ai.telrebex.playground.navi.data.WaypointInfo
import ai.telrebex.playground.navi.helper.listener.NaviHelperEventListener
import ai.telrebex.playground.navi.helper.utils.LogTag
import ai.telrebex.playground.navi.helper.utils.NaviLogger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Its only state is the listener list. Every notify method is synchronous: it returns only after
 * all listeners have run their callback on the caller's thread.
 */
class NaviHelperEventDispatcher {

    private val tag = LogTag.buildTag(NaviHelperEventDispatcher::class.java.simpleName)
    /**
     * Iteration works on a snapshot taken when forEach starts. A listener that adds or removes
     * listeners inside its callback therefore changes only later dispatches, not the one running.
     */
    private val listeners = CopyOnWriteArrayList<NaviHelperEventListener>()

    fun addListener(listener: NaviHelperEventListener) {
        // The contains check keeps duplicates out of the list, as judged by equals. A listener
        // registered twice still gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: NaviHelperEventListener) {
        // Removing a listener that was never added, or was already removed, leaves the list
        // unchanged.
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    fun clearListeners() {
        // After this, notify calls reach no one until addListener is called again.
        listeners.clear()
    }

    fun notifyBookMarkChanged() {
        // With no listeners the loop body never runs, so nothing is logged. If a callback throws,
        // the loop stops there: listeners after it miss this event and the exception reaches the
        // caller.
        listeners.forEach {
            // The log call sits inside the loop, so with three listeners the same line appears
            // three times per event.
            NaviLogger.info(tag, "onBookMarkChanged")
            it.onBookMarkChanged()
        }
    }

    fun notifyCautionPointInfo(cautionPointList: List<CautionPoint>) {
        listeners.forEach {
            NaviLogger.info(tag, "onCautionPointInfo")
            // The same list reference goes to every listener, not a copy.
            it.onCautionPointInfo(cautionPointList)
        }
    }

    fun notifyChargerOperatorInfo(chargerOperatorList: List<ChargerOperator>) {
        listeners.forEach {
            NaviLogger.info(tag, "onChargerOperatorInfo")
            it.onChargerOperatorInfo(chargerOperatorList)
        }
    }

    fun notifyRecentDestinationInfo(recentDestinationInfoList: List<RecentDestinationInfo>) {
        listeners.forEach {
            NaviLogger.info(tag, "onRecentDestinationInfo")
            it.onRecentDestinationInfo(recentDestinationInfoList)
        }
    }

    fun notifyRouteEnded() {
        listeners.forEach {
            NaviLogger.info(tag, "onRouteEnded")
            it.onRouteEnded()
        }
    }

    fun notifyRoutingCompleted() {
        listeners.forEach {
            NaviLogger.info(tag, "onRoutingCompleted")
            it.onRoutingCompleted()
        }
    }

    fun notifyBookmarkInfo(bookmarkInfoList: List<BookmarkInfo>) {
        listeners.forEach {
            NaviLogger.info(tag, "onBookmarkInfo")
            it.onBookmarkInfo(bookmarkInfoList)
        }
    }

    fun notifyCameraAlert(cameraAlertList: List<CameraAlert>) {
        listeners.forEach {
            // Unlike most methods here, no log line is written for this event.
            it.onCameraAlert(cameraAlertList)
        }
    }

    fun notifyDestinationChanged() {
        listeners.forEach {
            NaviLogger.info(tag, "onDestinationChanged")
            it.onDestinationChanged()
        }
    }

    fun notifyReRouteEnded() {
        listeners.forEach {
            NaviLogger.info(tag, "onReRouteEnded")
            it.onReRouteEnded()
        }
    }

    fun notifyRouteCancelled() {
        listeners.forEach {
            NaviLogger.info(tag, "onRouteCancelled")
            it.onRouteCancelled()
        }
    }

    fun notifyTbtInfo(tbtInfoList: List<TBTInfo>) {
        listeners.forEach {
            // Also unlogged, like camera alerts, speed limit and driving info.
            it.onTBTInfo(tbtInfoList)
        }
    }

    fun notifyWaypointInfo(waypointInfoList: List<WaypointInfo>) {
        listeners.forEach {
            NaviLogger.info(tag, "onWayPointInfo")
            it.onWayPointInfo(waypointInfoList)
        }
    }

    fun notifyCurrentLocationInfo(currentLocationInfo: CurrentLocationInfo) {
        listeners.forEach {
            NaviLogger.info(tag, "onCurrentLocationInfo")
            it.onCurrentLocationInfo(currentLocationInfo)
        }
    }

    fun notifyCurrentRoadSpeedLimit(speed: Int) {
        listeners.forEach {
            // The speed value is passed through unchanged; no range is checked here.
            it.onCurrentRoadSpeedLimit(speed)
        }
    }

    fun notifyDestinationArrived(destinationArrivedInfo: DestinationArrivedInfo) {
        listeners.forEach {
            NaviLogger.info(tag, "onDestinationArrived")
            it.onDestinationArrived(destinationArrivedInfo)
        }
    }

    fun notifyDestinationInfo(destinationInfo: DestinationInfo) {
        listeners.forEach {
            NaviLogger.info(tag, "onDestinationInfo")
            it.onDestinationInfo(destinationInfo)
        }
    }

    fun notifyDrivingInfo(drivingInfo: DrivingInfo) {
        listeners.forEach {
            it.onDrivingInfo(drivingInfo)
        }
    }

    fun notifyError(errorCode: NaviErrorCode) {
        listeners.forEach {
            NaviLogger.info(tag, "onError")
            // Errors go through the same loop as other events, so a listener that throws keeps the
            // listeners after it from seeing the error too.
            it.onError(errorCode)
        }
    }

    fun notifyNavigationStatus(status: NavigationStatus) {
        listeners.forEach {
            NaviLogger.info(tag, "onNavigationStatus")
            it.onNavigationStatus(status)
        }
    }

    fun notifyRouteOptionChanged(routeOption: RouteOption) {
        listeners.forEach {
            NaviLogger.info(tag, "onRouteOptionChanged")
            it.onRouteOptionChanged(routeOption)
        }
    }

    fun notifyRouteStarted(routeStartInfo: RouteStartInfo) {
        listeners.forEach {
            NaviLogger.info(tag, "onRouteStarted")
            it.onRouteStarted(routeStartInfo)
        }
    }

    fun notifyRouteStateInfo(routeStateInfo: RouteStateInfo) {
        listeners.forEach {
            NaviLogger.info(tag, "onRouteStateInfo")
            it.onRouteStateInfo(routeStateInfo)
        }
    }

    fun notifyTripInfo(tripInfo: TripInfo) {
        listeners.forEach {
            NaviLogger.info(tag, "onTripInfo")
            it.onTripInfo(tripInfo)
        }
    }

    fun notifyWaypointArrived(waypointArrivedInfo: WaypointArrivedInfo) {
        listeners.forEach {
            NaviLogger.info(tag, "onWayPointArrived")
            it.onWayPointArrived(waypointArrivedInfo)
        }
    }

    fun notifyWaypointChanged(waypointChangedInfo: WaypointChangedInfo) {
        listeners.forEach {
            NaviLogger.info(tag, "onWaypointChanged")
            // Like the other notify methods, this returns only after every listener has handled
            // the event.
            it.onWaypointChanged(waypointChangedInfo)
        }
    }

}
