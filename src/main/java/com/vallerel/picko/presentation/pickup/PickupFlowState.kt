package com.vallerel.picko.presentation.pickup

import androidx.compose.runtime.Stable
import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.core.common.util.UiState
import com.vallerel.picko.data.contact.model.ContactLookupResult
import com.vallerel.picko.data.contact.model.ContactModel
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.data.place.model.PlaceModel
import com.vallerel.picko.data.route.model.PickupRoutes
import com.vallerel.picko.presentation.voice.VoiceListenState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * 픽업 세션 UI 상태입니다.
 *
 * @param request 화면 입력 원본입니다.
 * @param contactLookup 연락처 조회 상태입니다.
 * @param selectedContact 선택한 연락처입니다.
 * @param nearbyCandidates 승객 주변 픽업 후보입니다.
 * @param selectedPlace 선택한 픽업 장소입니다.
 * @param linkStatus 디바이스 링크 상태입니다.
 * @param routes 차량-승객-픽업 장소 경로 묶음입니다.
 * @param isVoiceRetryVisible 음성 재시도 UI 노출 여부입니다.
 * @param isCancelDialogVisible 픽업 종료 확인 다이얼로그 노출 여부입니다.
 * @param notice 사용자 오류 메시지입니다.
 */
@Stable
internal data class PickupFlowState(
    val request: PickupRequestModel,
    val contactLookup: UiState<ContactLookupResult>? = null,
    val selectedContact: ContactModel? = null,
    val nearbyCandidates: ImmutableList<PlaceModel> = persistentListOf(),
    val selectedPlace: PlaceModel? = null,
    val linkStatus: LinkStatus = LinkStatus.Idle,
    val vehicle: Coordinate? = null,
    val passenger: Coordinate? = null,
    val routes: PickupRoutes? = null,
    val isVoiceRetryVisible: Boolean = false,
    val voice: VoiceListenState = VoiceListenState(),
    val isCancelDialogVisible: Boolean = false,
    val notice: PickupNotice? = null,
) {
    /** 연락처 조회 결과가 여러 건일 때의 후보 목록입니다. 그 외에는 빈 목록입니다. */
    val contactCandidates: ImmutableList<ContactModel>
        get() = (contactLookup as? UiState.Success)
            ?.data
            ?.let { (it as? ContactLookupResult.Multiple)?.candidates }
            ?: persistentListOf()
}
