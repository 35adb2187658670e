/*
 * Serializable list of traffic event categories, from ETC to DISASTER.
 */
package ai.telrebex.playground.navi.constants

import kotlinx.serialization.Serializable

@Serializable
enum class TrafficEventType{
    ETC,
    ACCIDENT,
    ROAD_DAMAGE,
    REPAIRING,
    EVENT,
    DISASTER
}
