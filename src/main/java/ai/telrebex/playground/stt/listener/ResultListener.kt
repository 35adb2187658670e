/*
 * Full recognition event contract: text and EPD updates, RMS level, recognition start and end,
 * readiness, and errors.
 */
package ai.telrebex.playground.stt.listener

import ai.telrebex.playground.stt.constant.ErrorType

interface ResultListener {
    fun onUpdated(stt: String, completed: Boolean)
    fun onUpdatedEpdData(on: Long, off: Long)
    fun onUpdatedRms(rms: Double)
    fun onStartedRecognition()
    fun onEndedRecognition()
    fun onReady()
    fun onError(errorType: ErrorType)
}
