/*
 * Lists the outcomes that a guidance or navigation-screen request reports back.
 */
package com.vallerel.picko.data.navi.model

enum class NaviGuidanceResult {
    Requested,

    NotConnected,

    LowBattery,

    RouteTooFar,

    RouteTooClose,

    RouteFailed,
}
