/*
 * Holds one event's ids, target SDK, type and payload, all as strings.
 */
package ai.telrebex.playground.navi.internal

internal data class EventData(
    val requestId: String,
    val targetId: String,
    val targetSdk: String,
    val type: String,
    val data: String
)
