package com.vallerel.picko.data.navi.datasource

import ai.telrebex.playground.navi.constants.NaviErrorCode
import ai.telrebex.playground.navi.data.TripInfo

/**
 * [NaviHelper][ai.telrebex.playground.navi.helper.NaviHelper]가 보내 오는 이벤트. 주행 데이터([Trip])와 오류([Error])를 담는다.
 */
sealed interface NaviEvent {
  /**
   * Trips and errors share one flow, so collectors must handle both cases.
   */
  data class Trip(val info: TripInfo) : NaviEvent
  data class Error(val code: NaviErrorCode) : NaviEvent
}
