/*
 * Declares privileged call-audio operations: sending receive-side and transmit-side audio chunks,
 * each with a result listener, and marking each side complete.
 */
package ai.telrebex.playground.stt.api

import ai.telrebex.playground.stt.listener.RecognitionResultListener

interface CallApi {

    @PrivilegedApi
    fun completeRxAudioSend()

    @PrivilegedApi
    fun completeTxAudioSend()

    @PrivilegedApi
    fun sendRxAudio(bytes: ByteArray, listener: RecognitionResultListener)

    @PrivilegedApi
    fun sendTxAudio(bytes: ByteArray, listener: RecognitionResultListener)
}
