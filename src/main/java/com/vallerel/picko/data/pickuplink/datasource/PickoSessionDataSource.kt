/*
 * Exposes session creation and cancellation as suspend calls using the same request and response
 * DTOs as PickoSessionApi.
 */
package com.vallerel.picko.data.pickuplink.datasource

import com.vallerel.picko.data.pickuplink.dto.CancelSessionRequestDto
import com.vallerel.picko.data.pickuplink.dto.CreateSessionRequestDto
import com.vallerel.picko.data.pickuplink.dto.SessionResponseDto

interface PickoSessionDataSource {
    suspend fun createSession(request: CreateSessionRequestDto): SessionResponseDto

    suspend fun cancelSession(request: CancelSessionRequestDto)
}
