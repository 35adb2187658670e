package com.vallerel.picko.presentation.pickup.nearby

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.data.place.model.PlaceModel
import com.vallerel.picko.presentation.pickup.PickupFlowState
import kotlinx.collections.immutable.persistentListOf

/** 미리보기용 픽업 상태. */
internal object PreviewPickup {
    /** 주변 픽업 후보 두 곳을 받은 상태. */
    val searchResultsState = PickupFlowState(
        request = PickupRequestModel(passenger = "지우", place = "대치역"),
        nearbyCandidates = persistentListOf(
            PlaceModel("1", "대치역 2번 출구 앞", Coordinate(37.4948, 127.0632), 1.2, 4),
            PlaceModel("2", "대치동 학원가 사거리", Coordinate(37.4951, 127.0578), 1.8, 6),
        ),
    )
}
