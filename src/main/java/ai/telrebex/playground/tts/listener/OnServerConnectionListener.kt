/*
 * Reports whether Tts.connect reached the server, with a typed error on failure.
 */
package ai.telrebex.playground.tts.listener

import ai.telrebex.playground.tts.constant.ErrorType

interface OnServerConnectionListener {
    fun onConnected()
    fun onFailed(errorType: ErrorType)
}
