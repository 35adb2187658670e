/*
 * Speaks text with the Telrebex on-device text-to-speech engine and suspends until playback ends.
 * Each call builds a new engine and initializes it. Only its success callback sets the Korean
 * locale, attaches the event listener and starts speaking. The listener callbacks then resume the
 * coroutine with true or false. A 15-second timeout also yields false, and the finally block stops
 * and releases the engine on every exit path.
 */
package com.vallerel.picko.data.speech.repositoryimpl

import ai.telrebex.playground.tts.TextToSpeech
import ai.telrebex.playground.tts.constant.ErrorType
import ai.telrebex.playground.tts.constant.Mode
import ai.telrebex.playground.tts.listener.EventListener
import ai.telrebex.playground.tts.listener.OnInitializeListener
import android.content.Context
import com.vallerel.picko.data.speech.repository.SpeechSynthesisRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

/**
 * Covers initialization plus playback together, so text still playing after 15 s yields false.
 */
private const val SPEAK_TIMEOUT_MILLIS = 15_000L

class TelrebexSpeechSynthesisRepository @Inject constructor(
    @ApplicationContext private val context: Context,
) : SpeechSynthesisRepository {
    override suspend fun speak(text: String): Boolean {
        val speech = TextToSpeech(context, Mode.ON_DEVICE)
        // Kept outside the coroutine so the finally block can detach it after success, failure,
        // timeout or cancellation.
        var listener: EventListener? = null
        try {
            // withTimeoutOrNull returns null on timeout and cancels the suspension; the elvis
            // after the block turns that null into false.
            return withTimeoutOrNull(SPEAK_TIMEOUT_MILLIS.milliseconds) {
                suspendCancellableCoroutine<Boolean> { continuation ->
                    val speechListener = object : EventListener {
                        override fun onReady() {}
                        override fun onStart() {}
                        // An interrupted playback counts as false; onDone is the only callback
                        // that yields true.
                        override fun onStop() = continuation.finish(false)
                        override fun onDone() = continuation.finish(true)
                        override fun onError(errorType: ErrorType) {
                            Timber.w("TTS error: %s", errorType)
                            continuation.finish(false)
                        }
                        override fun onUpdatedRms(rms: Double) {}
                    }.also { listener = it }
                    // Locale, listener and speak are applied only inside onSuccess, so nothing is
                    // sent to the engine before it reports readiness.
                    speech.initialize(
                        object : OnInitializeListener {
                            override fun onSuccess() {
                                speech.setLocale(Locale.KOREA)
                                speech.addEventListener(speechListener)
                                speech.speak(text, true)
                            }
                            override fun onFailure(errorType: ErrorType) {
                                Timber.w("TTS initialize failed: %s", errorType)
                                continuation.finish(false)
                            }
                        }
                    )
                }
            } ?: false
        } finally {
            // runCatching keeps a failure during cleanup from replacing the returned value or an
            // exception already in flight; such a failure is only logged.
            runCatching {
                speech.stop()
                listener?.let { speech.removeEventListener(it) }
                speech.release()
            }.onFailure { Timber.w(it, "TTS release failed") }
        }
    }

    /**
     * Guards against a second resume, such as onStop followed by onError, which would otherwise
     * throw IllegalStateException; after a timeout cancels the continuation isActive is false, so
     * late callbacks are dropped.
     */
    private fun CancellableContinuation<Boolean>.finish(value: Boolean) {
        if (isActive) resume(value)
    }
}
