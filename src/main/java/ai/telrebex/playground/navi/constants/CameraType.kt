package ai.telrebex.playground.navi.constants

import kotlinx.serialization.Serializable

/**
 * Serialized by constant name. Section enforcement goes START, then SECTION_SPEED_ALERT, then END,
 * and renaming any constant breaks exchanged data.
 */
@Serializable
enum class CameraType {
    SPEED_CAMERA_FIX,    // 단속카메라 - 고정식
    SPEED_CAMERA_MOV,    // 단속카메라 - 이동식
    SPEED_CAMERA_SECTION_START,         // 단속카메라 - 구간단속 시작 지점
    SECTION_SPEED_ALERT,               // 구간단속 중
    SPEED_CAMERA_SECTION_END,        // 단속카메라 - 구간단속 종료 지점
    SPEED_CAMERA_TRAFFIC_LIGHT,        // 단속카메라 - 신호위반
    SPEED_CAMERA_REAR,           // 단속카메라 - 추돌사고
    VARIABLE_SPEED_CAMERA,    // 단속카메라 - 가변식
    SPEED_CAMERA_SCHOOL_ZONE,           // 단속카메라 - 어린이 보호구역
    SPEED_CAMERA_SCHOOL_ZONE_TRAFFIC_LIGHT    // 단속카메라 - 어린이 보호구역, 신호위반

}
