package com.vallerel.picko.presentation.pickup.contact

import androidx.compose.runtime.Composable
import com.vallerel.picko.core.common.util.UiState
import com.vallerel.picko.data.contact.model.ContactLookupResult
import com.vallerel.picko.data.contact.model.ContactModel
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.presentation.pickup.PickupFlowState
import kotlinx.collections.immutable.persistentListOf

/**
 * Holds one composable lambda that shows ContactScreen with a fixed state. Being an object val, it
 * is built once and the same instance is reused. The lookup returns three contacts, and each name
 * contains the request's passenger "현대". All five callbacks are no-ops, so taps change nothing.
 */
internal object ComposableSingletonsContactScreenKt {
  // Sample contact screen with several matching contacts and no-op callbacks.
  internal val contactScreenPreview: @Composable () -> Unit = {
    ContactScreen(
        state = PickupFlowState(
            request = PickupRequestModel(
                passenger = "현대",
            ),
            contactLookup = UiState.Success(
                data = ContactLookupResult.Multiple(
                    candidates = persistentListOf(
                        ContactModel(
                            name = "사랑하는 우리 현대",
                            phoneNumber = "010-1234-5678",
                        ),
                        ContactModel(
                            name = "현대 대리님",
                            phoneNumber = "010-0000-0000",
                        ),
                        ContactModel(
                            name = "현대 (회사)",
                            phoneNumber = "010-1234-1234",
                        ),
                    ),
                ),
            ),
        ),
        onContactClick = {  },
        onVoiceRetryClick = {  },
        onVoiceRetryMicClick = {  },
        onVoiceAnnounce = {  },
        onVoiceRetryDismiss = {  },
    )
  }

}
