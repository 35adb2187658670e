package ai.telrebex.playground.navi.input

/**
 * Navi Provider Event Types
 * 
 * Used by Navi Provider apps to notify the SDK of various states and events.
 */
enum class NaviProviderEvent {
    /** Notify that navigation started */
    NotifyRouteStarted,
    /** Notify that route guidance has ended */
    NotifyRouteEnded,
    /** Notify that route search is complete */
    NotifyRoutingCompleted,
    /** Notify that re-routing completed */
    NotifyReRouteEnd,
    /** Notify that route option changed */
    NotifyRouteOptionChanged,
    /** Notify that route was cancelled */
    NotifyRouteCancelled,
    /** Notify that waypoint changed */
    NotifyWaypointChanged,
    /** Notify that the destination has been reached */
    NotifyDestinationArrived,
    /** Notify that a waypoint has been passed */
    NotifyWaypointArrived,
    /** Notify that bookmark changed */
    NotifyBookmarkChanged,
    /** Notify that destination changed */
    NotifyDestinationChanged,
    /** Notify that an error occurred */
    NotifyError,
    /** Notify current location information */
    NotifyCurrentLocationInfo,
    /** Notify route state information */
    NotifyRouteStateInfo,
    /** Notify destination information */
    NotifyDestinationInfo,
    /** Notify waypoint information */
    NotifyWaypointInfo,
    /** Notify bookmark information */
    NotifyBookmarkInfo,
    /** Notify recent destination information */
    NotifyRecentDestinationInfo,
    /** Notify current road speed limit */
    NotifyCurrentRoadSpeedLimit,
    /** Notify camera alert */
    NotifyCameraAlert,
    /** Notify driving information */
    NotifyDrivingInfo,
    /** Notify navigation status */
    NotifyNavigationStatus,
    /** Notify TBT (Turn-By-Turn) information */
    NotifyTBTInfo,
    /** Notify charger operator information */
    NotifyChargerOperatorInfo,
    /** Notify caution point information */
    NotifyCautionPointInfo,
    /** Notify trip information */
    NotifyTripInfo
}
