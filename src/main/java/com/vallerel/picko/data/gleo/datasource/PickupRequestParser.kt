package com.vallerel.picko.data.gleo.datasource

import com.vallerel.picko.data.gleo.dto.PickupRequestDto
import com.vallerel.picko.data.gleo.dto.toModel
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import javax.inject.Inject
import kotlinx.serialization.json.Json

/**
 * Parses an action parameter JSON string into a [PickupRequestModel]. Returns null for blank or
 * malformed input.
 */
class PickupRequestParser @Inject constructor() {

    /**
     * ignoreUnknownKeys lets extra fields in the payload through instead of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    fun parse(actionParam: String?): PickupRequestModel? {
        if (actionParam.isNullOrBlank()) return null
        // SerializationException extends IllegalArgumentException, so both bad JSON and missing
        // required fields return null.
        val dto = try {
            json.decodeFromString(PickupRequestDto.serializer(), actionParam)
        } catch (e: IllegalArgumentException) {
            return null
        }
        return dto.toModel()
    }
}
