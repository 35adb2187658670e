/*
 * Receives the server connection outcome, either success or an ErrorType failure.
 */
package ai.telrebex.playground.stt.listener

import ai.telrebex.playground.stt.constant.ErrorType

interface OnServerConnectionListener {
    fun onConnected()
    fun onFailed(errorType: ErrorType)
}
