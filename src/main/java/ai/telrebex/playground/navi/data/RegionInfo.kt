package ai.telrebex.playground.navi.data

import kotlinx.serialization.Serializable

/**
 * 화면 영역 정보를 나타내는 데이터 클래스입니다.
 * 이 클래스는 사각형 영역의 좌표 정보를 포함합니다.
 *
 * @property left 영역의 왼쪽 x 좌표
 * @property top 영역의 위쪽 y 좌표
 * @property right 영역의 오른쪽 x 좌표
 * @property bottom 영역의 아래쪽 y 좌표
 */
@Serializable
data class RegionInfo(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
)
