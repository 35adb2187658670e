/*
 * Callbacks for playback lifecycle, RMS level and typed errors, which TtsCallback fans out from
 * service responses.
 */
package ai.telrebex.playground.tts.listener

import ai.telrebex.playground.tts.constant.ErrorType

interface EventListener {
    fun onStart()
    fun onStop()
    fun onReady()
    fun onDone()
    fun onUpdatedRms(rms: Double)
    fun onError(errorType: ErrorType)
}
