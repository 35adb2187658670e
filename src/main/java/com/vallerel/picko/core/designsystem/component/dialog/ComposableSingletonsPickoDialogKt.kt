/*
 * Holds a composable lambda that renders the pickup-cancel dialog content with fixed sample texts
 * and empty click handlers.
 */
package com.vallerel.picko.core.designsystem.component.dialog

import androidx.compose.runtime.Composable

/**
 * 픽업 취소 다이얼로그 미리보기에서 쓰는 컴포저블 람다를 보관합니다.
 */
internal object ComposableSingletonsPickoDialogKt {
  internal val cancelPickupDialogPreview: @Composable () -> Unit = {
      PickoDialogContent(
          "픽업을 취소할까요?",
          "취소하면 탑승자에게 알림이 전송되고\n픽업 안내가 종료됩니다.",
          "계속 진행",
          {},
          "픽업 취소",
          {})
  }

}
