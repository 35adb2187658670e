/*
 * Wire-format response to an action, read and written with kotlinx.serialization.
 */
package com.vallerel.picko.data.gleo.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GleoActionResponseDto(
    val functionName: String,
    val status: Status,
    val message: String,
    val mode: String,
) {
    @Serializable
    enum class Status {
        /**
         * SerialName fixes each constant's lowercase JSON value, so ASKING is written as "asking".
         */
        @SerialName("success") SUCCESS,
        @SerialName("asking")  ASKING,
        @SerialName("fail")    FAIL,
    }
}
