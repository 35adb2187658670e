package ai.telrebex.playground.navi.constants

import kotlinx.serialization.Serializable

/**
 * Serialized by constant name, so renaming a constant breaks exchanged status values.
 */
@Serializable
enum class NavigationStatus {
    INACTIVE,                       // 내비 비활성화 상태
    INITIALIZING,
    FREE_DRIVE,           // 자유주행 상태
    ROUTE_DRIVE                             // 목적지까지 경로 설정 상태

}
