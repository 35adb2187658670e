/*
 * Screens the view model requests through NavigateTo side effects.
 */
package com.vallerel.picko.presentation.pickup

/** 픽업 도메인 단계입니다. */
internal enum class PickupStep {
    Contact,

    Nearby,

    Link,

    Spot,

    Driving,

    Complete,
}
