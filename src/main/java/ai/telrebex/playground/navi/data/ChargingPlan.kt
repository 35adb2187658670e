package ai.telrebex.playground.navi.data

import kotlinx.serialization.Serializable

/**
 * Every field defaults to 0, so missing keys decode as zero.
 */
@Serializable
data class ChargingPlan(
    /**
     * 충전시간
     */
    val duration: Int = 0,

    /**
     * 충전 시작 SOC
     */
    val startSoc: Int = 0,

    /**
     * 충전 도착 예상 SOC
     */
    val endSoc: Int = 0
)
