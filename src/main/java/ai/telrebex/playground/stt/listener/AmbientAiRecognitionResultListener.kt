/*
 * Callback contract for ambient AI recognition: speaker-tagged text, errors, EPD state, structured
 * final results, buffer readiness and conversation id and sequence.
 */
package ai.telrebex.playground.stt.listener

import ai.telrebex.playground.stt.constant.ErrorType
import ai.telrebex.playground.stt.data.RecognitionFinalResult

interface AmbientAiRecognitionResultListener {
    fun onUpdated(stt: String, speakerId: String, completed: Boolean)
    fun onError(errorType: ErrorType)

    fun onUpdatedEpdState(state: Int)
    fun onUpdateRecognitionFinalResult(result: RecognitionFinalResult)
    fun onReadyToSendBuffer()
    fun onUpdatedConversationInfo(id: String, seq: String)
}
