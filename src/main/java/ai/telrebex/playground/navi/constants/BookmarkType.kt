package ai.telrebex.playground.navi.constants

import kotlinx.serialization.Serializable

/**
 * Serialized by constant name, so renaming a constant breaks values exchanged elsewhere.
 */
@Serializable
enum class BookmarkType {
    HOME,         // 집
    OFFICE,       // 회사
    EV_CHARGING_STATION, // 충전소
    DEFAULT       // 그 외
}
