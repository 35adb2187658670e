/*
 * A stand-in for the car's speech service (package ai.telrebex.playground.caas), which cannot be
 * had here. It serves the SDK's own AIDL interfaces: IOnDeviceStt for SPEECH_ON_DEVICE_START,
 * ITtsOnDeviceStream for TTS_STREAM_ON_DEVICE_START, and for the server mode IStt for
 * SPEECH_SERVER_START and ITtsStream for TTS_STREAM_SERVER_START.
 *
 * Speech-to-text "hears" [sentence], the sentence the person running the app gives (system
 * property picko.speech.sentence): after request() it reports ready, the start of speech, the
 * words heard so far one by one, then the completed text and the end of speech. With no sentence
 * it hears silence and reports the SDK's TIMEOUT error. close() stops listening (counted in [stops]).
 *
 * Text-to-speech "speaks" each text for a time that grows with its length, reporting
 * UpdateTtsStart and then UpdateTtsDone, and records it in [spoken]; stop() cuts the speech short
 * with UpdateTtsStop (counted in [stops]); a blank text is refused with UpdateTtsError.
 *
 * The server mode does the same for an app signed in with app sign-in: a request or a speech job
 * must carry its UA token (the continuing chunks of a job carry none), else it is refused with
 * UNAUTHENTICATED; sign-in with client id and secret cannot be checked here and is always refused.
 * Audio the app sends itself (requestWithoutRecording, then the chunks up to the final one) is
 * heard as the sentence; a final chunk with no audio before it is an AUDIO_ERROR. On each
 * registration the server reports its variant, [VARIANT], which the SDK's registerApp waits for.
 *
 * The steps run on the main looper, as the service's replies would arrive there.
 */

package ai.telrebex.playground.caas.service.speech

import ai.telrebex.playground.caas.service.speech.aidl.IOnDeviceStt
import ai.telrebex.playground.caas.service.speech.aidl.IStt
import ai.telrebex.playground.caas.service.speech.aidl.ISttCallback
import ai.telrebex.playground.caas.service.speech.aidl.ITtsCallback
import ai.telrebex.playground.caas.service.speech.aidl.ITtsOnDeviceStream
import ai.telrebex.playground.caas.service.speech.aidl.ITtsStream
import ai.telrebex.playground.caas.service.speech.data.tts.AudioAttributesParcel
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Collections

class SpeechService : Service() {

    private val handler = Handler(Looper.getMainLooper())
    private val listening = Any()
    private val speaking = Any()
    private var utterances = 0

    private val sttCallbacks = Collections.synchronizedMap(LinkedHashMap<IBinder, ISttCallback>())
    private val ttsCallbacks = Collections.synchronizedMap(LinkedHashMap<IBinder, ITtsCallback>())

    override fun onBind(intent: Intent): IBinder? = when (intent.action) {
        STT_ACTION -> stt
        TTS_ACTION -> tts
        STT_SERVER_ACTION -> serverStt
        TTS_SERVER_ACTION -> serverTts
        else -> null
    }

    private fun sendStt(type: String, data: String) = sttCallbacks.values.toList().forEach { it.onResponse(type, data) }

    private fun sendTts(type: String, data: String) = ttsCallbacks.values.toList().forEach { it.onResponse(type, data) }

    private fun at(token: Any, millis: Long, step: Runnable) = handler.postDelayed(step, token, millis)

    /** Hears [sentence]: ready, the start of speech, the words so far, the completed text, the end. */
    private fun listen() {
        handler.removeCallbacksAndMessages(listening)
        val words = sentence?.trim()?.split(Regex("\\s+"))?.filter(String::isNotEmpty).orEmpty()
        var started = 0L
        at(listening, 0) { sendStt("ReadyToStartRecognition", "") }
        at(listening, STEP_MILLIS) {
            started = SystemClock.elapsedRealtime()
            sendStt("UpdateEpdState", "0")
        }
        if (words.isEmpty()) {
            at(listening, SILENCE_MILLIS) { sendStt("ErrorRecognition", "TIMEOUT") }
            return
        }
        words.indices.forEach { i ->
            at(listening, STEP_MILLIS * (i + 2)) { sendStt("UpdateSttResult", words.take(i + 1).joinToString(" ")) }
        }
        at(listening, STEP_MILLIS * (words.size + 2)) {
            val result = JSONObject().put("asrText", words.joinToString(" ")).put("speakerId", "")
                .put("epdOn", started).put("epdOff", SystemClock.elapsedRealtime())
            sendStt("UpdateSttCompleted", result.toString())
            sendStt("UpdateEpdState", "1")
        }
    }

    private fun say(text: String) = handler.post {
        if (text.isBlank()) {
            sendTts("UpdateTtsError", "INVALID_REQUEST_ERROR")
            return@post
        }
        spoken += text
        utterances++
        sendTts("UpdateTtsStart", "")
        at(speaking, text.length * MILLIS_PER_CHAR) {
            utterances--
            sendTts("UpdateTtsDone", "")
        }
    }

    private fun hush() = handler.post {
        if (utterances > 0) {
            handler.removeCallbacksAndMessages(speaking)
            utterances = 0
            sendTts("UpdateTtsStop", "")
        }
    }

    private val stt = object : IOnDeviceStt.Stub() {
        override fun registerCallback(callback: ISttCallback, requestId: String) {
            sttCallbacks[callback.asBinder()] = callback
        }

        override fun unregisterCallback(callback: ISttCallback) {
            sttCallbacks.remove(callback.asBinder())
        }

        override fun request(requestId: String) = listen()

        override fun close() {
            stops++
            handler.removeCallbacksAndMessages(listening)
        }

        // The microphone is the service's own; audio sent by apps is not heard.
        override fun send(buffer: ByteArray, requestId: String) = Unit
        override fun sendCallAudio(callId: String, buffer: ByteArray, requestId: String) = Unit
        override fun requestCompleteSendBuffer(requestId: String, callId: String) = Unit
        override fun setLocale(iso2Lang: String, iso2Country: String) = Unit
        override fun showSensorPrivacyDialog(sensor: Int, stopRequestId: String) = Unit
    }

    private val tts = object : ITtsOnDeviceStream.Stub() {
        override fun registerCallback(callback: ITtsCallback, packageName: String) {
            ttsCallbacks[callback.asBinder()] = callback
        }

        override fun unregisterCallback(callback: ITtsCallback) {
            ttsCallbacks.remove(callback.asBinder())
        }

        override fun speakWithAudioConfig(
            text: String, jobFlags: Int, isFinal: Boolean, packageName: String,
            attributes: AudioAttributesParcel?, audioInfo: String,
        ) {
            say(text)
        }

        override fun stop(packageName: String) {
            stops++
            hush()
        }

        override fun speak(type: String, isForce: Boolean, content: String, attributes: AudioAttributesParcel?) =
            speakWithAudioConfig(content, 0, true, type, attributes, "")

        override fun setSpeaker(speaker: String, packageName: String) = Unit
        override fun setLocale(languageTag: String, packageName: String) = Unit
        override fun setSpeakerType(type: String, packageName: String) = Unit
    }

    private fun refuseStt() {
        handler.post { sendStt("ErrorRecognition", "UNAUTHENTICATED") }
    }

    private val serverStt = object : IStt.Stub(), IStt by IStt.Default() {
        /** Bytes of the app's own audio since its last requestWithoutRecording. */
        private var received = 0

        override fun asBinder(): IBinder = this

        override fun registerCallback(callback: ISttCallback, value: String) {
            sttCallbacks[callback.asBinder()] = callback
            handler.post { sendStt("UpdateCurrentVariant", VARIANT) }
        }

        override fun unregisterCallback(callback: ISttCallback) {
            sttCallbacks.remove(callback.asBinder())
        }

        override fun registerApp(serverType: Int, identifier: String, clientId: String, clientSecret: String, packageName: String) {
            handler.post { sendStt("UpdateServerConnectionFail", "UNAUTHENTICATED") }
        }

        override fun request(value: String) = refuseStt()
        override fun requestWithoutRecording(value: String) = refuseStt()

        override fun requestWithUaToken(packageName: String, uaToken: String, traceContext: String) {
            if (uaToken.isBlank()) refuseStt() else listen()
        }

        override fun requestWithoutRecordingWithUaToken(packageName: String, uaToken: String, traceContext: String) {
            if (uaToken.isBlank()) return refuseStt()
            handler.post {
                received = 0
                sendStt("ReadyToSendBufferToServer", "")
            }
        }

        override fun sendRecognitionAudio(audio: ByteArray, isFinal: Boolean) {
            handler.post {
                received += audio.size
                if (isFinal) if (received == 0) sendStt("ErrorRecognition", "AUDIO_ERROR") else listen()
            }
        }

        override fun close(value: String) {
            handler.removeCallbacksAndMessages(listening)
        }
    }

    private val serverTts = object : ITtsStream.Stub() {
        private var signedIn = false

        override fun registerCallback(callback: ITtsCallback, packageName: String) {
            ttsCallbacks[callback.asBinder()] = callback
            handler.post { sendTts("UpdateCurrentVariant", VARIANT) }
        }

        override fun unregisterCallback(callback: ITtsCallback) {
            ttsCallbacks.remove(callback.asBinder())
        }

        override fun registerApp(serverType: Int, identifier: String, clientId: String, clientSecret: String, packageName: String) {
            handler.post { sendTts("UpdateServerConnectionFail", "UNAUTHENTICATED") }
        }

        override fun speakWithAudioConfig(
            text: String, jobFlags: Int, isFinal: Boolean, packageName: String,
            attributes: AudioAttributesParcel?, audioInfo: String, uaToken: String, traceContext: String,
        ) {
            if (jobFlags != CONTINUE_JOB) signedIn = uaToken.isNotBlank()
            if (signedIn) say(text) else handler.post { sendTts("UpdateTtsError", "UNAUTHENTICATED") }
        }

        override fun stop(packageName: String) {
            hush()
        }

        override fun setMode(mode: String, packageName: String) = Unit
        override fun setSpeaker(speaker: String, packageName: String) = Unit
        override fun setLocale(languageTag: String, packageName: String) = Unit
        override fun setSpeakerType(type: String, packageName: String) = Unit
        override fun updateEicContextInfo(eicContext: String, packageName: String) = Unit
        override fun closeGrpcConnection(packageName: String) = Unit
    }

    companion object {
        const val PACKAGE = "ai.telrebex.playground.caas"
        const val STT_ACTION = "ai.telrebex.playground.caas.intent.action.SPEECH_ON_DEVICE_START"
        const val TTS_ACTION = "ai.telrebex.playground.caas.intent.action.TTS_STREAM_ON_DEVICE_START"
        const val STT_SERVER_ACTION = "ai.telrebex.playground.caas.intent.action.SPEECH_SERVER_START"
        const val TTS_SERVER_ACTION = "ai.telrebex.playground.caas.intent.action.TTS_STREAM_SERVER_START"
        /** The server's variant (environment), as it reports it to each registered app. */
        const val VARIANT = "Stage"
        private const val CONTINUE_JOB = 0b10
        private const val STEP_MILLIS = 300L
        private const val SILENCE_MILLIS = 3_000L
        private const val MILLIS_PER_CHAR = 150L

        /** What the person says to the car; null is silence. */
        @Volatile
        var sentence: String? = System.getProperty("picko.speech.sentence")

        /** Every text the service was asked to speak, in order. */
        val spoken: MutableList<String> = Collections.synchronizedList(mutableListOf())

        /** How many on-device stops (text-to-speech stop, speech-to-text close) reached the service. */
        @Volatile
        var stops = 0

        /**
         * Serves the stand-in to [app] under Robolectric for its four actions and grants the app the
         * speech permissions the SDK checks.
         */
        fun serve(app: Application) {
            val component = ComponentName(PACKAGE, SpeechService::class.java.name)
            val service = Robolectric.buildService(SpeechService::class.java).create().get()
            listOf(STT_ACTION, TTS_ACTION, STT_SERVER_ACTION, TTS_SERVER_ACTION).forEach { action ->
                val intent = Intent(action).setComponent(component)
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent))
            }
            shadowOf(app).grantPermissions("telrebex.car.permission.STT_SERVICE", "telrebex.car.permission.TTS_SERVICE")
        }
    }
}
