/*
 * Abstract contract shared by the on-device and server speech engines that TtsFactory returns.
 * Callers configure locale, speaker, zone, identifier and audio attributes. They connect through
 * the service binding or client credentials, register EventListeners, and stream text through the
 * speak calls. stop and release end playback, and closeGrpcConnection tears down the server
 * channel.
 */
package ai.telrebex.playground.tts.factory

import ai.telrebex.playground.tts.listener.EventListener
import ai.telrebex.playground.tts.listener.OnInitializeListener
import ai.telrebex.playground.tts.listener.OnServerConnectionListener

import android.media.AudioAttributes

import java.util.Locale

abstract class Tts {

    abstract fun closeGrpcConnection()
    abstract fun setSpeakerType(type: String)

    abstract fun setZoneId(zoneId: Int)
    abstract fun setEicContext(eicContext: String)
    abstract fun setSpeaker(speaker: String)
    abstract fun setIdentifier(identifier: String)

    abstract fun setLocale(locale: Locale)
    abstract fun setAudioAttributes(audioAttributes: AudioAttributes)
    abstract fun connectService(listener: OnInitializeListener)

    abstract fun addEventListener(listener: EventListener)
    /**
     * Concrete helper that gives subclasses a default of speech content on the media usage, which
     * can be passed to setAudioAttributes.
     */
    fun buildAudioAttributes(): AudioAttributes {
        return AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .build()
    }
    abstract fun connect(clientID: String, clientSecret: String, listener: OnServerConnectionListener)


    abstract fun speak(text: String, isFinal: Boolean = false, traceContext: String = "")

    /**
     * This overload adds isFirst next to isFinal, so a caller can flag both ends of a chunked
     * sequence; traceContext defaults to empty.
     */
    abstract fun speak(text: String, isFirst: Boolean = false, isFinal: Boolean =false, traceContext: String = "")
    /**
     * Mirrors the speak overloads and also carries a token, such as the access token returned by
     * UAWrapper.getToken.
     */
    abstract fun speakWithUaToken(text: String, isFirst: Boolean = false, isFinal: Boolean = false, token: String = "", traceContext: String = "")
    abstract fun speakWithUaToken(text: String, isFinal: Boolean = false, token: String = "", traceContext: String = "")

    abstract fun stop()
    abstract fun connectService()
    abstract fun removeEventListener(listener: EventListener)
    abstract fun release()


}
