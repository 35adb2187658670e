/*
 * Reports the outcome of Tts.connectService as success or a typed error.
 */
package ai.telrebex.playground.tts.listener

import ai.telrebex.playground.tts.constant.ErrorType

interface OnInitializeListener {
    fun onSuccess()
    fun onFailure(errorType: ErrorType)
}
