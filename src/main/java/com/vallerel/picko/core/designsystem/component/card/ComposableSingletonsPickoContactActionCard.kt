package com.vallerel.picko.core.designsystem.component.card

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Held in an object so the sample lambda is created once and reused.
 */
internal object ComposableSingletonsPickoContactActionCardKt {
  // Sample content showing a contact action card with a no-op click handler.
  internal val contactActionCardContent: @Composable () -> Unit = {
    PickoContactActionCard(name = "지우", phone = "010-1234-5678",
        onSendClick = remember { {} })
  }
}
