/*
 * Retrofit endpoints for pickup sessions. Both calls POST a request DTO as the body. Creation
 * returns the session response, and cancellation returns nothing.
 */
package com.vallerel.picko.data.pickuplink.datasource

import com.vallerel.picko.data.pickuplink.dto.CancelSessionRequestDto
import com.vallerel.picko.data.pickuplink.dto.CreateSessionRequestDto
import com.vallerel.picko.data.pickuplink.dto.SessionResponseDto
import retrofit2.http.Body
import retrofit2.http.POST

internal interface PickoSessionApi {
    @POST("api/sessions")
    suspend fun createSession(
        @Body request: CreateSessionRequestDto,
    ): SessionResponseDto

    /**
     * The Unit return discards the response body. A non-2xx status surfaces as Retrofit's
     * HttpException.
     */
    @POST("api/sessions/cancel")
    suspend fun cancelSession(
        @Body request: CancelSessionRequestDto,
    )
}
