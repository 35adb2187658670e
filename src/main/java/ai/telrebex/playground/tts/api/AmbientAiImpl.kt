package ai.telrebex.playground.tts.api

import ai.telrebex.playground.tts.service.TtsServiceManager
import ai.telrebex.playground.stt.utils.Log
import ai.telrebex.playground.stt.utils.StringUtils
import android.content.Context

/**
 * Forwards to the TtsServiceManager it is given; TextToSpeech passes its own, so state is shared
 * with that instance.
 */
class AmbientAiImpl(
    private val context: Context,
    private val ttsServiceManager: TtsServiceManager
) : AmbientAi {

    /**
     * The suffix sets log lines from this path apart from those written by TextToSpeech.
     */
    private val logTag = StringUtils.withPrefix(javaClass.simpleName) + "[forAmbientAI]"

    /**
     * Speak the text.
     *
     * @param text    The text what you want to speak.
     * @param isFinal The flag of speaking text is finished.
     * @param traceContext The information to trace.
     */
    override fun speak(text: String, isFinal: Boolean, traceContext: String) {
        ApiChecker.requirePrivilegedApp(context)
        ttsServiceManager.speak(text, isFinal, traceContext)
    }

    /**
     * Speak the text.
     *
     * @param text    The text what you want to speak.
     * @param isFirst First utterance of stream.
     * @param isFinal The flag of speaking text is finished.
     * @param traceContext The information to trace.
     */
    override fun speak(text: String, isFirst: Boolean, isFinal: Boolean, traceContext: String) {
        // isFirst goes to a separate manager call, speakWithFirst, so a stream's first piece can
        // be told apart from the pieces after it.
        ApiChecker.requirePrivilegedApp(context)
        ttsServiceManager.speakWithFirst(text, isFirst, isFinal, traceContext)
    }

    /**
     * set client identifier.
     *
     * @param identifier string identifier from client.
     */
    override fun setIdentifier(identifier: String) {
        ApiChecker.requirePrivilegedApp(context)
        Log.info(logTag, "setIdentifier $identifier")
        ttsServiceManager.setIdentifier(identifier)
    }

    /**
     * Set Speaker.
     *
     * @param speaker The name of the speaker to use.
     */
    override fun setSpeaker(speaker: String) {
        // Throws SecurityException before logging or changing the speaker when the caller is
        // neither a listed package nor a system app.
        ApiChecker.requirePrivilegedApp(context)
        Log.info(logTag, "setSpeaker $speaker")
        ttsServiceManager.setSpeaker(speaker)
    }

    /**
     * Update EIC context info.
     *
     * @param eicContext the EIC context info.
     */
    override fun updateEicContextInfo(eicContext: String) {
        // Same privilege check as setSpeaker; nothing is logged or stored for a rejected caller.
        ApiChecker.requirePrivilegedApp(context)
        Log.info(logTag, "updateEicContextInfo $eicContext")
        ttsServiceManager.setEicContext(eicContext)
    }
}
