/*
 * Holds a fixed composable lambda that shows the pickup info card above the navigation status
 * card, centred and 12 dp apart, with the same sample location and ETA strings in both.
 */
package com.vallerel.picko.core.designsystem.component.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsPickoPickupSummaryCardKt {
  // Sample content stacking the pickup info card and the navigation status card.
  internal val pickupSummaryCardsContent: @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
      PickoPickupInfoCard(locationName = "대치역 2번 출구 앞", vehicleEta = "약 3분", pedestrianEta = "약 2분",
          reason = "차량 접근 경로와 탑승자의 도보 거리를 고려한 후보 지점입니다.")
      // Gets the same location and ETA values as the card above, but no reason text.
      PickoNavigationStatusCard(locationName = "대치역 2번 출구 앞", vehicleEta = "약 3분",
          pedestrianEta = "약 2분")
    }
  }
}
