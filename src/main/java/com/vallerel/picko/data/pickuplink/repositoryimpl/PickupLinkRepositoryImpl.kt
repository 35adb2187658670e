/*
 * Holds the pickup link repository and its file-private constants: a 500 floor for HTTP
 * server-error status codes, a metres-per-kilometre factor, session-ending reason codes and fixed
 * vehicle details.
 */
package com.vallerel.picko.data.pickuplink.repositoryimpl

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.core.localstorage.session.SessionTokenStorage
import com.vallerel.picko.data.contact.model.ContactModel
import com.vallerel.picko.data.pickuplink.datasource.PickoSessionDataSource
import com.vallerel.picko.data.pickuplink.datasource.PickoSessionSocket
import com.vallerel.picko.data.pickuplink.datasource.SocketEnd
import com.vallerel.picko.data.pickuplink.dto.CancelSessionRequestDto
import com.vallerel.picko.data.pickuplink.dto.CreateSessionRequestDto
import com.vallerel.picko.data.pickuplink.model.PickoServerException
import com.vallerel.picko.data.pickuplink.model.PickupSessionEndedException
import com.vallerel.picko.data.pickuplink.model.SmsNotSentException
import com.vallerel.picko.data.pickuplink.repository.PickupLinkRepository
import com.vallerel.picko.data.place.model.PlaceModel

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import timber.log.Timber

private const val HTTP_SERVER_ERROR_MIN = 500

private const val METERS_PER_KM = 1000.0

/** 세션 종료 사유 코드. */
private const val ABANDON_REASON = "flow_abandoned"
private const val COMPLETE_REASON = "pickup_completed"
private const val CANCEL_REASON = "driver_canceled"
private const val SMS_FAILED_REASON = "sms_failed"

/** 임시로 고정된 차량 정보. */
private const val TEMPORARY_VEHICLE_MODEL = "현대 아반떼"
private const val TEMPORARY_VEHICLE_PLATE = "123가 4567"

@Singleton
class PickupLinkRepositoryImpl @Inject constructor(
    private val dataSource: PickoSessionDataSource,
    private val tokenStorage: SessionTokenStorage,
    private val socket: PickoSessionSocket,
) : PickupLinkRepository {
    // 현재 세션의 픽업 좌표. null이면 진행 중 세션이 없다.
    @Volatile
    private var sessionPickup: Coordinate? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override suspend fun sendLink(
        contact: ContactModel,
        pickup: PlaceModel,
    ) {
        // 남아 있는 세션을 먼저 정리해 두 연동이 겹치지 않게 한다.
        try {
            // If this close fails, the old token is still stored and is overwritten by the new
            // session's token.
            cancelSession()
        } catch (error: PickoServerException) {
            // 정리에 실패해도 새 세션 생성은 계속한다.
            Timber.w(error, "남은 세션을 정리하지 못했다")
        }
        val session = dataSource.createSession(pickup.toRequest(contact))
        // The token must be stored before closeSession below, which returns early when no token is
        // saved.
        tokenStorage.save(session.token)
        sessionPickup = pickup.coordinate
        if (session.smsSent) {
            // 문자가 나갔으니 보행자가 링크를 눌러 접속하는 동안 소켓을 열어둔다
            socket.connect(session.token)
            return
        }
        // 문자가 나가지 않았다면 받는 사람은 링크를 받을 수 없으므로 방금 만든 세션을 즉시 닫는다.
        try {
            closeSession(reason = SMS_FAILED_REASON)
        } catch (error: PickoServerException) {
            // SMS 실패 안내를 가리지 않도록 닫기 실패는 기록만 한다.
            Timber.w(error, "문자 발송에 실패한 세션을 닫지 못했다")
        }
        throw SmsNotSentException(session.smsDetail.orEmpty())
    }

    override suspend fun awaitPassengerLocation(): Coordinate {
        val state = socket.state.first { it.pedestrian != null || it.end != null }
        // When a state has both an end and a pedestrian, the end wins. Only SessionCanceled is
        // reported as a pedestrian cancel; every other end reason gives false.
        state.end?.let { throw PickupSessionEndedException(isCanceled = it == SocketEnd.SessionCanceled) }
        // This cannot fail, because first() only returns a state whose end is null if its
        // pedestrian is non-null.
        return checkNotNull(state.pedestrian)
    }

    override fun observePassengerLocation(): Flow<Coordinate> =
        if (sessionPickup == null) {
            emptyFlow()
        } else {
            socket.state.map { state -> state.pedestrian }.filterNotNull().distinctUntilChanged()
        }

    override fun sendVehicleLocation(location: Coordinate) {
        // 세션이 없으면 전송하지 않는다.
        if (sessionPickup == null) return
        socket.sendVehicleLocation(location)
    }

    override suspend fun cancelSession() {
        closeSession(reason = CANCEL_REASON)
    }

    override suspend fun completeSession() {
        closeSession(reason = COMPLETE_REASON)
    }

    override fun abandonSession() {
        // 결과를 기다리지 않고 백그라운드에서 세션을 닫는다.
        scope.launch {
        try {
            // Only PickoServerException is caught. The SupervisorJob keeps other failures from
            // cancelling later launches in this scope.
            closeSession(reason = ABANDON_REASON)
        } catch (error: PickoServerException) {
            // 닫기 실패는 기록만 한다.
            Timber.w(error, "남은 세션을 닫지 못했다")
        }
        }
    }

    private suspend fun closeSession(reason: String) {
        // 저장된 토큰이 없으면 닫을 세션도 없다
        val token = tokenStorage.get() ?: return
        // 소켓은 닫기가 성공해도 실패해도 끊는다. 어느 쪽이든 더는 신호를 교환할 수 없다.
        socket.close()
        try {
            dataSource.cancelSession(
                CancelSessionRequestDto(
                    token = token,
                    reason = reason,
                ),
            )
        } catch (error: PickoServerException) {
            Timber.w(error, "세션 닫기 요청 실패")
            // 코드가 없거나 5xx이면 세션이 살아 있을 수 있어 토큰을 보존하고 실패를 알린다.
            // 그 외 코드는 닫을 세션이 더는 없다고 보고 닫기 완료로 처리한다.
            val code = error.code
            // Only a missing code or a 5xx is rethrown, which leaves the token stored. Any other
            // code, for example 404, falls through and clears local state as if the close had
            // succeeded.
            if (code == null || code >= HTTP_SERVER_ERROR_MIN) throw error
        }
        // suspend 구간 동안 새 신호가 토큰을 갈아 끼웠으면 그 토큰은 닫힌 게 아니므로 지우지 않는다
        if (tokenStorage.get() == token) {
            tokenStorage.clear()
            sessionPickup = null
        }
    }

    private fun PlaceModel.toRequest(contact: ContactModel) =
        CreateSessionRequestDto(
            pickupLat = coordinate.latitude,
            pickupLng = coordinate.longitude,
            pickupName = name,
            vehicleDistanceM = distanceKm * METERS_PER_KM,
            vehicleEtaMin = durationMinutes.toDouble(),
            vehicleModel = TEMPORARY_VEHICLE_MODEL,
            vehiclePlate = TEMPORARY_VEHICLE_PLATE,
            passengerPhone = contact.phoneNumber.filter(Char::isDigit).ifEmpty { null },
        )
}
