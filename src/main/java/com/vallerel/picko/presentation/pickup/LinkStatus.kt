/*
 * Link states that onSendLinkClicked moves through, in declared order.
 */
package com.vallerel.picko.presentation.pickup

internal enum class LinkStatus {
    Idle,

    Sending,

    WaitingLocation,

    Completed,
}
