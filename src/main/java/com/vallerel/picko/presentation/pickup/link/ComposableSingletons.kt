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
    val lambda203467064: @Composable () -> Unit = @Composable {
        // Request and contact carry the same branch value, so the sample state agrees with itself.
        LinkScreen(
            state =
                PickupFlowState(
                    request = PickupRequestModel(branch = "현대"),
                    contact = ContactModel(branch = "현대", phone = "010-1234-5678"),
                ),
            onAction = {},
        )
    }
}
