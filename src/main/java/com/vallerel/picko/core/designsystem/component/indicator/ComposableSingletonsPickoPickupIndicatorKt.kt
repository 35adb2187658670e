/*
 * Holds a composable lambda that renders PickoPickupIndicator with a fixed sample label for
 * previewing.
 */
package com.vallerel.picko.core.designsystem.component.indicator

import androidx.compose.runtime.Composable

/**
 * PickoPickupIndicator 미리보기에서 쓰는 컴포저블 람다를 보관합니다.
 */
internal object ComposableSingletonsPickoPickupIndicatorKt {
  internal val pickupIndicatorPreview: @Composable () -> Unit = {
      PickoPickupIndicator("SMART PICKUP")
  }

}
