package ai.telrebex.playground.navi.constants

import kotlinx.serialization.Serializable

/**
 * Serialized by constant name, so renaming a constant breaks exchanged mode values.
 */
@Serializable
enum class NaviMode {
    NOT_WORKING,                       // 내비가 작동하지 않는 경우
    SAFE_GUIDING,                             // 차량 안전 주행
    ROUTE_GUIDING,           // 경로 가이딩
    SIMULATION_GUIDING                             // 시뮬레이션 가이딩

}
