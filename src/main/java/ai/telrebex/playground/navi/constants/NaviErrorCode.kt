/*
 * Defines navigation failure causes as a kotlinx-serializable enum, which encodes each value by
 * its constant name.
 */
package ai.telrebex.playground.navi.constants

import kotlinx.serialization.Serializable

@Serializable
enum class NaviErrorCode {
    CAUSE_LOW_BATTERY,
    CAUSE_SEARCH_ROUTE_OVER_DISTANCE,
    CAUSE_SEARCH_ROUTE,
    CAUSE_SEARCH_ROUTE_TOO_SHORT_DISTANCE,
    CAUSE_SEARCH_TRIP                         // 여정을 검색하지 못 한 경우

}
