/*
 * Turns an internal action result into the wire DTO, taking status and message from the model and
 * filling in fixed values; JvmName sets the Java facade class name.
 */
@file:JvmName("GleoActionResponseDtoKt")

package com.vallerel.picko.data.gleo.dto

import com.vallerel.picko.data.gleo.model.GleoActionResponseModel
import com.vallerel.picko.data.gleo.model.GleoActionStatus

/**
 * Every converted response carries this function name and the voice mode, whatever the model
 * holds.
 */
private const val FUNCTION_REQUEST_PICKUP = "REQUEST_PICKUP"
private const val MODE_VOICE = "voice"

/** internal Model -> 외부 wire Dto 변환. */
internal fun GleoActionResponseModel.toDto(): GleoActionResponseDto = GleoActionResponseDto(
    functionName = FUNCTION_REQUEST_PICKUP,
    status = status.toDto(),
    message = message,
    mode = MODE_VOICE,
)

/**
 * An exhaustive when, so a new GleoActionStatus constant fails compilation until it is mapped
 * here.
 */
private fun GleoActionStatus.toDto(): GleoActionResponseDto.Status = when (this) {
    GleoActionStatus.SUCCESS -> GleoActionResponseDto.Status.SUCCESS
    GleoActionStatus.ASKING -> GleoActionResponseDto.Status.ASKING
    GleoActionStatus.FAIL -> GleoActionResponseDto.Status.FAIL
}
