package ai.telrebex.playground.navi.constants

import kotlinx.serialization.Serializable

/**
 * Moving a constant here changes its ordinal but not its encoded name.
 */
@Serializable
enum class TrafficCongestionType(){
    UNKNOWN, // 알 수 없음
    FAST, // 원활
    MODERATE, // 서행
    SLOW, // 지체
    HEAVY // 정체
}
