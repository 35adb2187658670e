/*
 * Lists the request kinds: Request entries ask for route, screen or trip actions, Get entries
 * query state, plus one region update.
 */
package ai.telrebex.playground.navi.input

enum class NaviEvent {
    RequestRoute,
    RequestRouteWithWaypoints,
    RequestRouteOptionChange,
    RequestRouteCancel,
    RequestWaypoint,
    RequestReRoute,
    RequestRemoveWaypoint,
    GetCurrentLocationInfo,
    GetRouteStateInfo,
    GetDestinationInfo,
    GetWaypointInfo,
    GetBookmarkInfo,
    GetRecentDestinationInfo,
    GetTBTInfo,
    GetChargerOperatorInfo,
    RequestNavigationScreen,
    RequestTrip,
    UpdateOccupiedRegion
}
