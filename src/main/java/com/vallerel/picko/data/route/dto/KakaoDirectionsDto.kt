/*
 * Decodes a Kakao Directions JSON response with kotlinx.serialization. The nested classes follow
 * the nesting from routes through summary and sections down to road vertexes. Every field has a
 * default, so an absent key decodes as an empty list, zero, null or -1.
 */
package com.vallerel.picko.data.route.dto

import kotlinx.serialization.Serializable

// 카카오 Directions 응답 구조를 파싱한다.
@Serializable
data class KakaoDirectionsDto(
  val routes: List<Route> = emptyList(),
) {
  /**
   * When result_code is absent it falls back to -1, unlike the zero defaults used in Summary and
   * Fare.
   */
  @Serializable
  data class Route(
    val result_code: Int = -1,
    val summary: Summary? = null,
    val sections: List<Section> = emptyList(),
  )

  @Serializable
  data class Summary(
    val distance: Int = 0,
    val duration: Int = 0,
    val fare: Fare? = null,
  )

  @Serializable
  data class Fare(
    val toll: Int = 0,
  )

  @Serializable
  data class Section(
    val roads: List<Road> = emptyList(),
  )

  @Serializable
  data class Road(
    val vertexes: List<Double> = emptyList(),
  )
}
