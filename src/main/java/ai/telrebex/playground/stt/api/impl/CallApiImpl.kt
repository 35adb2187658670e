/*
 * Implements the call-audio API by checking privileged access and forwarding to the shared
 * SttServiceManager, with separate receive (Rx) and transmit (Tx) paths and no state of its own.
 */
package ai.telrebex.playground.stt.api.impl

import ai.telrebex.playground.stt.api.ApiChecker
import ai.telrebex.playground.stt.api.CallApi
import ai.telrebex.playground.stt.listener.RecognitionResultListener
import ai.telrebex.playground.stt.service.SttServiceManager
import android.content.Context

internal class CallApiImpl(
    private val context: Context,
    private val serviceManager: SttServiceManager
) : CallApi {

    override fun completeRxAudioSend() {
        ApiChecker.enforcePrivilegedAccess(context)
        serviceManager.completeRxAudioSend()
    }

    override fun completeTxAudioSend() {
        ApiChecker.enforcePrivilegedAccess(context)
        serviceManager.completeTxAudioSend()
    }

    override fun sendRxAudio(bytes: ByteArray, listener: RecognitionResultListener) {
        ApiChecker.enforcePrivilegedAccess(context)
        // Sets the Rx listener before sending the bytes, on every call; sendTxAudio follows the
        // same order for the transmit side.
        serviceManager.setRxAudioListener(listener)
        serviceManager.sendRxAudio(bytes)
    }

    override fun sendTxAudio(bytes: ByteArray, listener: RecognitionResultListener) {
        ApiChecker.enforcePrivilegedAccess(context)
        serviceManager.setTxAudioListener(listener)
        serviceManager.sendTxAudio(bytes)
    }
}
