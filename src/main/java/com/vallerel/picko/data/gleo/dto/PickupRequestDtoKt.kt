@file:JvmName("PickupRequestDtoKt")

package com.vallerel.picko.data.gleo.dto

import com.vallerel.picko.data.gleo.model.PickupRequestModel

/**
 * 외부 wire Dto -> internal Model 변환.
 *
 * passenger 는 trim. 비어 있으면 null 반환.
 * place 는 trim. 비어 있으면 null.
 */
internal fun PickupRequestDto.toModel(): PickupRequestModel? {
    val name = passenger.trim()
    // A blank passenger such as "  " rejects the whole request, while a blank place only becomes
    // null.
    if (name.isEmpty()) return null
    return PickupRequestModel(
        passenger = name,
        place = place?.trim()?.takeIf { it.isNotEmpty() },
    )
}
