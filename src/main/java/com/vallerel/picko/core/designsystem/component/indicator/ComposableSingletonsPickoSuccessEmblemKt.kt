package com.vallerel.picko.core.designsystem.component.indicator

import androidx.compose.runtime.Composable

/**
 * PickoSuccessEmblem 미리보기에서 쓰는 컴포저블 람다를 보관합니다.
 */
internal object ComposableSingletonsPickoSuccessEmblemKt {
  internal val successEmblemPreview: @Composable () -> Unit = {
      PickoSuccessEmblem()
  }

}
