/*
 * Holds a composable lambda for the loading indicator preview that renders PickoLoadingIndicator
 * with default arguments.
 */
package com.vallerel.picko.core.designsystem.component.indicator

import androidx.compose.runtime.Composable

/**
 * PickoLoadingIndicator 미리보기에서 쓰는 컴포저블 람다를 보관합니다.
 */
internal object ComposableSingletonsPickoLoadingIndicatorKt {
  internal val loadingIndicatorPreview: @Composable () -> Unit = {
      PickoLoadingIndicator()
  }

}
