/*
 * Reports whether initialization through connectService(listener) succeeded or failed.
 */
package ai.telrebex.playground.stt.listener

import ai.telrebex.playground.stt.constant.ErrorType

interface OnInitializeListener {
    fun onSuccess()
    fun onFailure(errorType: ErrorType)
}
