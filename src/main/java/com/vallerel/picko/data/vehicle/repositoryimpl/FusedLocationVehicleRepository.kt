package com.vallerel.picko.data.vehicle.repositoryimpl

import ai.telrebex.playground.location.fused.FusedLocation
import ai.telrebex.playground.location.fused.listener.FusedLocationListener
import ai.telrebex.playground.location.fused.model.LocationData
import android.content.Context
import android.content.pm.PackageManager
import com.vallerel.picko.data.vehicle.model.VehicleLocation
import com.vallerel.picko.data.vehicle.model.VehicleLocationException
import com.vallerel.picko.data.vehicle.model.VehiclePermission
import com.vallerel.picko.data.vehicle.repository.VehicleRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import timber.log.Timber

/**
 * 차량 위치를 [FusedLocation] API 로 관측하는 [VehicleRepository] 구현체.
 *
 * [observeLocation] 은 콜드 [callbackFlow] 로, 구독(수집) 시 FusedLocation 을 시작하고 취소 시 등록을
 * 해제한다. 권한이 없으면 [VehicleLocationException.Reason.PermissionDenied], 지원하지 않는 기기면
 * [VehicleLocationException.Reason.Unsupported], 시작 실패나 콜백 오류는
 * [VehicleLocationException.Reason.Unavailable] 로 흐름을 닫는다.
 *
 * @property context FusedLocation 생성에 쓰이는 Application Context
 */
class FusedLocationVehicleRepository @Inject constructor(
    @ApplicationContext private val context: Context,
) : VehicleRepository {

    /** 수집 중 FusedLocation 콜백으로 받은 위치를 [VehicleLocation] 으로 내보낸다. */
    override fun observeLocation(): Flow<VehicleLocation> = callbackFlow {
        if (context.checkSelfPermission(VehiclePermission.LOCATION) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            Timber.w("차량 위치 권한이 허용되지 않았다")
            close(VehicleLocationException(VehicleLocationException.Reason.PermissionDenied))
            // Returning without awaitClose is allowed only because close() ran first; otherwise
            // callbackFlow fails with IllegalStateException.
            return@callbackFlow
        }
        // Each collection gets its own FusedLocation, created only after the permission check
        // passes.
        val fusedLocation = FusedLocation(context)
        if (!fusedLocation.isSupported()) {
            Timber.w("FusedLocation 을 지원하지 않는 기기다")
            close(VehicleLocationException(VehicleLocationException.Reason.Unsupported))
            return@callbackFlow
        }
        val listener = object : FusedLocationListener {
            override fun onChanged(location: LocationData?) {
                // Null updates are dropped. trySend never suspends, so an update is lost if the
                // buffer is full or the flow is already closed.
                location?.let { trySend(it.toModel()) }
            }

            override fun onError(exception: Exception) {
                Timber.w(exception, "FusedLocation 오류")
                // Closing ends collection; the awaitClose block below then unregisters the
                // listener and releases FusedLocation.
                close(VehicleLocationException(VehicleLocationException.Reason.Unavailable, exception))
            }
        }
        // initialize 나 등록이 던지면 release 로 직접 정리한다.
        try {
            fusedLocation.initialize()
            fusedLocation.registerFusedLocationCallback(listener)
        } catch (e: Exception) {
            Timber.w(e, "FusedLocation 을 시작하지 못했다")
            // runCatching keeps a failing release from replacing the start error that is reported
            // below.
            runCatching { fusedLocation.release() }
            close(VehicleLocationException(VehicleLocationException.Reason.Unavailable, e))
            return@callbackFlow
        }
        // Runs on cancellation or close, including a close from onError, so cleanup happens
        // exactly once per collection.
        awaitClose {
            try {
                fusedLocation.unregisterFusedLocationCallback(listener)
                fusedLocation.release()
            } catch (e: Throwable) {
                // Exception 이 아닌 Error 도 잡도록 Throwable 로 받는다.
                Timber.w(e, "FusedLocation 해제에 실패했다")
            }
        }
    }

    /**
     * 주어진 Activity Context 로 위치 접근 차단 안내 팝업을 연다. 실패는 로그만 남긴다.
     */
    override fun showLocationAccessBlockedPopup(activityContext: Context) {
        runCatching {
            FusedLocation(activityContext).showLocationAccessBlockedPopup()
        }.onFailure { e ->
            // Throwable 로 받는다. Exception 이면 NoClassDefFound/NoSuchMethod 가 잡히지 않는다.
            Timber.w(e, "위치 접근 차단 안내 팝업을 열지 못했다")
        }
    }
}
