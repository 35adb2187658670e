package com.vallerel.picko.presentation.pickup.link

import androidx.compose.runtime.Composable

import com.vallerel.picko.data.contact.model.ContactModel
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.presentation.pickup.PickupFlowState

/**
 * The lambda is held in an object, so every caller shares one instance instead of building a new
 * one.
 */
internal object ComposableSingletons {
    // LinkScreen filled with sample request and contact data and a no-op callback
    val linkScreenPreview: @Composable () -> Unit = @Composable {
        // Request and contact carry the same name, so the sample state agrees with itself.
        LinkScreen(
            state =
                PickupFlowState(
                    request = PickupRequestModel(passenger = "현대"),
                    selectedContact = ContactModel(name = "현대", phoneNumber = "010-1234-5678"),
                ),
            onSendClick = {},
        )
    }
}
