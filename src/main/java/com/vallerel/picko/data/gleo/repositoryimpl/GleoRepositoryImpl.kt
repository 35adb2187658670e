/*
 * Implements the Gleo repository without keeping state between calls. Parsing is handed to the
 * injected parser unchanged. A response is converted to its DTO, encoded as JSON and sent as a
 * broadcast that also carries this app's package name.
 */
package com.vallerel.picko.data.gleo.repositoryimpl

import android.content.Context
import android.content.Intent
import com.vallerel.picko.data.gleo.datasource.PickupRequestParser
import com.vallerel.picko.data.gleo.dto.GleoActionResponseDto
import com.vallerel.picko.data.gleo.dto.toDto
import com.vallerel.picko.data.gleo.model.GleoActionResponseModel
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.data.gleo.repository.GleoRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.serialization.json.Json
import timber.log.Timber

private const val ACTION_APP_ACTION_RESPONSE = "ai.telrebex.playground.intent.action.APP_ACTION_RESPONSE"

private const val EXTRA_RESPONSE = "response"

private const val EXTRA_PACKAGE_NAME = "packageName"

class GleoRepositoryImpl
  @Inject
  constructor(
    @param:ApplicationContext private val context: Context,
    private val pickupRequestParser: PickupRequestParser,
  ) : GleoRepository {
    override fun parsePickupRequest(actionParam: String?): PickupRequestModel? = pickupRequestParser.parse(actionParam)

    // The broadcast puts the JSON under "response" and the sender's package name under
    // "packageName". Both keys and the action string are the constants above.
    override fun sendPickupResponse(response: GleoActionResponseModel) {
      // The explicit serializer lookup below requires the DTO to be a kotlinx-serializable type.
      val dto = response.toDto()
      context.sendBroadcast(
        Intent(ACTION_APP_ACTION_RESPONSE)
          .putExtra(EXTRA_PACKAGE_NAME, context.packageName)
          .putExtra(EXTRA_RESPONSE, Json.encodeToString(GleoActionResponseDto.serializer(), dto)),
      )
      // Only the status is logged, not the message text.
      Timber.d("Gleo response sent: %s", response.status)
    }
  }
