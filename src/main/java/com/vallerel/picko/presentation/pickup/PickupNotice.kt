/*
 * User-facing error kinds. onNoticeDismissed closes the flow for three of them, and onNoticeRetry
 * reruns a step for five.
 */
package com.vallerel.picko.presentation.pickup

/** 픽업 흐름에서 사용자에게 알리는 오류 종류입니다. */
internal enum class PickupNotice {
    LocationUnsupported,

    LocationPermissionDenied,

    LocationUnavailable,

    NaviUnavailable,

    NaviLowBattery,

    NaviRouteTooFar,

    NaviRouteTooClose,

    NaviRouteFailed,

    KakaoQuotaExceeded,

    RecommendFailed,

    LinkSendFailed,

    SessionEnded,
}
