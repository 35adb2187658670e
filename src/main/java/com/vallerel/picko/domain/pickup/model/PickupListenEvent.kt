package com.vallerel.picko.domain.pickup.model

import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.data.speech.model.SpeechRecognitionError

/** 픽업 요청 음성 듣기 과정에서 나오는 이벤트. */
sealed interface PickupListenEvent {

    /** 음성을 듣기 시작했다. */
    data object Listening : PickupListenEvent

    /**
     * 인식은 됐으나 픽업 요청으로 이해하지 못했다.
     *
     * @property text 인식된 발화 텍스트
     */
    data class NotUnderstood(val text: String) : PickupListenEvent

    /**
     * 미확정 중간 인식 결과.
     *
     * @property text 중간 인식 텍스트
     */
    data class Partial(val text: String) : PickupListenEvent

    /**
     * 발화의 탑승자를 연락처에서 찾지 못했다.
     *
     * @property passenger 발화에서 찾은 탑승자 이름
     */
    data class ContactNotFound(val passenger: String) : PickupListenEvent

    /**
     * 픽업 요청이 만들어졌다.
     *
     * @property request 픽업 요청
     */
    data class Requested(val request: PickupRequestModel) : PickupListenEvent

    /**
     * 음성 인식이 실패했다.
     *
     * @property error 실패 사유
     */
    data class Failed(val error: SpeechRecognitionError) : PickupListenEvent
}
