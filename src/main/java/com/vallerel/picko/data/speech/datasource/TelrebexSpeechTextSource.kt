/*
 * Turns one on-device Korean recognition session into a stream of SpeechTextEvent values. Each
 * collection creates its own recognizer and initializes it; only on successful initialization does
 * it register the result listener and start a request. Listener callbacks, an initialization
 * failure and a timer all end through finish, which sends one terminal event and closes the
 * channel. The awaitClose block then stops and releases the recognizer, whether the flow closed
 * itself or the collector cancelled.
 */
package com.vallerel.picko.data.speech.datasource

import ai.telrebex.playground.stt.SpeechToText
import ai.telrebex.playground.stt.constant.ErrorType
import ai.telrebex.playground.stt.constant.Mode
import ai.telrebex.playground.stt.listener.OnInitializeListener
import ai.telrebex.playground.stt.listener.ResultListener
import android.content.Context
import com.vallerel.picko.data.speech.model.SpeechRecognitionError
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Counted from the start of collection, so time spent initializing also uses up this budget.
 */
private const val LISTEN_TIMEOUT_MILLIS = 15_000L

class TelrebexSpeechTextSource @Inject constructor(
    @ApplicationContext private val context: Context,
) : SpeechTextSource {

    override fun listen(): Flow<SpeechTextEvent> = callbackFlow {
        val speechToText = SpeechToText(context, Mode.ON_DEVICE)
        // Holds the latest recognized text, partial or complete, so onEndedRecognition can still
        // produce a result when the engine ends without a completed update.
        var lastText = ""

        // Emits the last event and closes the flow; the recognizer is released in awaitClose.
        fun finish(event: SpeechTextEvent) {
            // After the first close, later trySend and close calls fail quietly, so only the first
            // terminal event reaches the collector.
            trySend(event)
            close()
        }

        val listener = object : ResultListener {
            override fun onReady() {
                trySend(SpeechTextEvent.Listening)
            }

            override fun onStartedRecognition() {
                trySend(SpeechTextEvent.Listening)
            }

            override fun onUpdated(stt: String, completed: Boolean) {
                lastText = stt
                if (completed) {
                    finish(SpeechTextEvent.Final(stt))
                } else {
                    trySend(SpeechTextEvent.Partial(stt))
                }
            }

            override fun onEndedRecognition() {
                // For example, a partial "민수 픽업" followed by an end with no completed update gives
                // Final("민수 픽업"), while a blank text gives Timeout.
                if (lastText.isBlank()) {
                    finish(SpeechTextEvent.Failed(SpeechRecognitionError.Timeout))
                } else {
                    finish(SpeechTextEvent.Final(lastText))
                }
            }

            override fun onError(errorType: ErrorType) {
                Timber.w("STT error: %s", errorType)
                finish(SpeechTextEvent.Failed(errorType.toError()))
            }

            override fun onUpdatedRms(rms: Double) = Unit
            override fun onUpdatedEpdData(on: Long, off: Long) = Unit
        }

        speechToText.initialize(object : OnInitializeListener {
            override fun onSuccess() {
                // The locale and listener are set before request, so events from the new request
                // reach this listener.
                speechToText.setLocale(Locale.KOREA)
                speechToText.addListener(listener)
                speechToText.request()
            }

            override fun onFailure(errorType: ErrorType) {
                Timber.w("STT initialize failed: %s", errorType)
                finish(SpeechTextEvent.Failed(errorType.toError()))
            }
        })

        // Safety net in case the engine never calls back.
        launch {
            delay(LISTEN_TIMEOUT_MILLIS)
            finish(SpeechTextEvent.Failed(SpeechRecognitionError.Timeout))
        }

        // runCatching keeps a throwing cleanup call from escaping the flow and only logs it.
        awaitClose { runCatching { speechToText.stop(); speechToText.removeListener(listener); speechToText.release() }.onFailure { Timber.w(it, "STT release failed") } }
    }
}

/**
 * Several engine error types share one domain error, and any type not listed here becomes Unknown.
 */
private fun ErrorType.toError(): SpeechRecognitionError = when (this) {
    ErrorType.NETWORK_ERROR -> SpeechRecognitionError.Network
    ErrorType.MIC_ERROR, ErrorType.AUDIO_ERROR -> SpeechRecognitionError.Microphone
    ErrorType.TIMEOUT -> SpeechRecognitionError.Timeout
    ErrorType.UNAUTHENTICATED, ErrorType.PERMISSION_DENIED -> SpeechRecognitionError.NotAuthorized
    else -> SpeechRecognitionError.Unknown
}
