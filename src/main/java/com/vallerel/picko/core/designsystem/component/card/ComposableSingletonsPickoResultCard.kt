/*
 * Holds a fixed composable lambda that shows one card of each result type in a centred column with
 * 12 dp gaps, passing sample values and click handlers that do nothing.
 */
package com.vallerel.picko.core.designsystem.component.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsPickoResultCardKt {
  // Sample content stacking the contact, place and nearby place result cards.
  internal val resultCardsContent: @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
      // remember keeps the same empty lambda instance across recompositions, so the onClick
      // argument stays the same object from one pass to the next.
      PickoContactResultCard(order = 1, name = "사랑하는 우리 지우", phone = "010-1234-5678", isSelected = true,
          onClick = remember { {} })
      // isSelected is false here, so this card shows the unselected state next to the two selected
      // ones.
      PickoPlaceResultCard(order = 2, name = "대치동 학원가 사거리", distanceText = "18km",
          durationText = "20분", onClick = remember { {} }, isSelected = false, tollFeeText = "3,000원")
      PickoNearbyPlaceResultCard(order = 1, name = "대치역 2번 출구 앞 안전정차구역",
          distanceText = "18km", durationText = "20분", recommendation = "아이가 1분 만에 안전하게 걸어올 수 있어요.", isSelected = true,
          onClick = remember { {} })
    }
  }
}
