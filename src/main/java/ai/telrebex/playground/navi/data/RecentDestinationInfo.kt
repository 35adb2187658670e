package ai.telrebex.playground.navi.data

import kotlinx.serialization.Serializable

/**
 * 최근 목적지 정보를 나타내는 데이터 클래스입니다.
 * 이 클래스는 최근 목적지의 위치 정보와 관련된 메타데이터를 포함합니다.
 *
 * @property latitude 목적지의 위도
 * @property longitude 목적지의 경도
 * @property displayLatitude 실제 표시된 검색 위치의 위도
 * @property displayLongitude 실제 표시된 검색 위치의 경도
 * @property name 목적지의 이름
 * @property address 목적지의 주소
 * @property poiId 목적지의 Point of Interest ID
 * @property poiSubId 목적지의 Point of Interest Sub ID
 * @property poiProvider 목적지의 Point of Interest Provider
 */
@Serializable
data class RecentDestinationInfo(
    val latitude: Double,
    val longitude: Double,
    val displayLatitude: Double? = null,
    val displayLongitude: Double? = null,
    val name: String,
    val address: String,
    val poiId: String,
    val poiSubId: String?,
    val poiProvider: String = "",
)
