/*
 * Contract for turning an action parameter into a pickup request and sending back a response.
 */
package com.vallerel.picko.data.gleo.repository

import com.vallerel.picko.data.gleo.model.GleoActionResponseModel
import com.vallerel.picko.data.gleo.model.PickupRequestModel

interface GleoRepository {
  /**
   * Accepts a null parameter and may return null when no request is produced.
   */
  fun parsePickupRequest(actionParam: String?): PickupRequestModel?
  fun sendPickupResponse(response: GleoActionResponseModel)
}
