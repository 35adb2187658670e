package com.vallerel.picko.data.pickuplink.repository

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.data.contact.model.ContactModel
import com.vallerel.picko.data.place.model.PlaceModel
import kotlinx.coroutines.flow.Flow

/**
 * 픽업 링크 발송과 픽업 세션을 다루는 계약.
 */
interface PickupLinkRepository {

    /**
     * [contact] 에게 [pickup] 지점의 픽업 링크를 보낸다.
     */
    suspend fun sendLink(
        contact: ContactModel,
        pickup: PlaceModel
    )

    /**
     * 승객 위치를 받을 때까지 기다려 반환한다.
     */
    suspend fun awaitPassengerLocation(): Coordinate

    /**
     * 기사 위치를 전송한다.
     */
    fun sendVehicleLocation(location: Coordinate)

    /**
     * 승객 위치 스트림을 노출한다.
     */
    fun observePassengerLocation(): Flow<Coordinate>

    /** 세션을 중도에 버린다. */
    fun abandonSession()

    /** 픽업 세션을 완료 처리한다. */
    suspend fun completeSession()

    /** 기사가 픽업 세션을 취소한다. */
    suspend fun cancelSession()
}
