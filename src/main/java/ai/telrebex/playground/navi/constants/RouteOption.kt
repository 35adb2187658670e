package ai.telrebex.playground.navi.constants

import kotlinx.serialization.Serializable

/**
 * Encoded by constant name, so renaming an option changes the stored or sent text.
 */
@Serializable
enum class RouteOption {
    /**
     * The comment numbers start at 1 but ordinals start at 0, so SHORT_TIME has ordinal 2.
     */
    RECOMMENDED, // 1.추천경로
    SHORT_DISTANCE, // 2.최단거리
    SHORT_TIME, // 3.실시간최소시간
    FREE, // 4.무료도로
    HIGHWAY, // 5.고속도로 우선
    COMFORTABLE, // 6.편안한 이동
    SCHOOL_ZONE; // 7.어린이 보호구역

    companion object {
    }

}
