package com.vallerel.picko.data.vehicle.repository

import android.content.Context
import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.data.vehicle.model.VehicleLocation
import kotlinx.coroutines.flow.Flow

/**
 * 차량 위치 소스. 위치를 얻지 못하면 흐름이
 * [com.vallerel.picko.data.vehicle.model.VehicleLocationException] 으로 끝난다.
 */
interface VehicleRepository {
    fun observeLocation(): Flow<VehicleLocation>

    /** 내비게이션이 [destination] 으로 안내를 시작했다. */
    fun onNavigationStarted(destination: Coordinate) {}

    /** 위치 접근이 막혔을 때 그 안내 팝업을 연다. */
    fun showLocationAccessBlockedPopup(activityContext: Context) {}
}
