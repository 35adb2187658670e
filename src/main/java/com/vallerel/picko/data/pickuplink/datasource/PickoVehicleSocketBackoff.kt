/*
 * Holds the vehicle socket's protocol constants and its exponential reconnect backoff, which
 * doubles from 1 s and caps at 30 s.
 */
@file:JvmName("PickoVehicleSocketKt")

package com.vallerel.picko.data.pickuplink.datasource

internal const val NORMAL_CLOSURE = 1_000
internal const val INVALID_TOKEN_REASON = "invalid_token"

internal const val SOCKET_PATH = "ws/vehicle"

private const val BACKOFF_START_MILLIS = 1_000L
private const val BACKOFF_MAX_MILLIS = 30_000L

/**
 * Clamping the shift to 0..5 keeps every wait between 1 s and 30 s for any attempt, even negative
 * or huge ones.
 */
internal fun backoffMillis(attempt: Int): Long = (BACKOFF_START_MILLIS shl attempt.coerceIn(0, 5)).coerceAtMost(BACKOFF_MAX_MILLIS)
