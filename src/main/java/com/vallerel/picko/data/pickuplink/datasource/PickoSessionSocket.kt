/*
 * Contract for a session's live channel: connect with a token, push vehicle coordinates, observe
 * state, close.
 */
package com.vallerel.picko.data.pickuplink.datasource

import com.vallerel.picko.core.common.model.Coordinate
import kotlinx.coroutines.flow.StateFlow

interface PickoSessionSocket {
    val state: StateFlow<SocketState>

    fun connect(token: String)

    fun sendVehicleLocation(location: Coordinate): Boolean

    fun close()
}
