/*
 * Declares one callback for each kind of navigation event the dispatcher forwards. Collection
 * events such as caution points, cameras, bookmarks and waypoints arrive as lists, while location,
 * driving, route, trip, status and error events arrive as single objects. Several events carry no
 * payload at all and only signal that something happened.
 */
package ai.telrebex.playground.navi.helper.listener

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

/**
 * Receives the navigation service's events from NaviHelperEventDispatcher. Every method has an
 * empty default body, so a listener overrides only the events it needs.
 */
interface NaviHelperEventListener {
    /**
     * Carries no data; within this interface, the bookmark list itself arrives only through
     * onBookmarkInfo.
     */
    fun onBookMarkChanged() {}
    fun onCautionPointInfo(cautionPointList: List<CautionPoint>) {}
    fun onChargerOperatorInfo(chargerOperatorList: List<ChargerOperator>) {}
    fun onRecentDestinationInfo(recentDestinationInfoList: List<RecentDestinationInfo>) {}
    fun onRouteEnded() {}
    fun onRoutingCompleted() {}
    fun onBookmarkInfo(bookmarkInfoList: List<BookmarkInfo>) {}
    fun onCameraAlert(cameraAlertList: List<CameraAlert>) {}
    fun onDestinationChanged() {}
    fun onReRouteEnded() {}
    fun onRouteCancelled() {}
    fun onTBTInfo(tbtInfoList: List<TBTInfo>) {}
    fun onWayPointInfo(waypointInfoList: List<WaypointInfo>) {}
    fun onCurrentLocationInfo(currentLocationInfo: CurrentLocationInfo) {}
    /**
     * The limit arrives as a plain Int, and its unit is not part of the type.
     */
    fun onCurrentRoadSpeedLimit(speed: Int) {}
    fun onDestinationArrived(destinationArrivedInfo: DestinationArrivedInfo) {}
    fun onDestinationInfo(destinationInfo: DestinationInfo) {}
    fun onDrivingInfo(drivingInfo: DrivingInfo) {}
    /**
     * Errors arrive as a NaviErrorCode value instead of an exception.
     */
    fun onError(errorCode: NaviErrorCode) {}
    fun onNavigationStatus(status: NavigationStatus) {}
    fun onRouteOptionChanged(routeOption: RouteOption) {}
    fun onRouteStarted(routeStartInfo: RouteStartInfo) {}
    fun onRouteStateInfo(routeStateInfo: RouteStateInfo) {}
    fun onTripInfo(tripInfo: TripInfo) {}
    fun onWayPointArrived(waypointArrivedInfo: WaypointArrivedInfo) {}
    /**
     * Spelled with a lowercase p, unlike onWayPointInfo and onWayPointArrived; an override must
     * use this exact name.
     */
    fun onWaypointChanged(waypointChangedInfo: WaypointChangedInfo) {}
}
