/*
 * Writes Android log entries at four levels and puts the calling thread's name in brackets before
 * each message, e.g. msg "started" on the main thread gives "[main]started".
 */
package ai.telrebex.playground.location.fused.utils

import android.util.Log

object Logger {
    fun logDebug(tag: String, msg: String) {
        Log.d(tag, "[${Thread.currentThread().name}]$msg")
    }

    fun logError(tag: String, msg: String) {
        Log.e(tag, "[${Thread.currentThread().name}]$msg")
    }

    fun logInfo(tag: String, msg: String) {
        Log.i(tag, "[${Thread.currentThread().name}]$msg")
    }

    fun logWarn(tag: String, msg: String) {
        Log.w(tag, "[${Thread.currentThread().name}]$msg")
    }
}
