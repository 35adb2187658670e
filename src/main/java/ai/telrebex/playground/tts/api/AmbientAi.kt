package ai.telrebex.playground.tts.api

/**
 * Reached through TextToSpeech.ambientAi. With only text, or text and one Boolean, Kotlin picks
 * the first speak overload, where that Boolean is isFinal; name isFirst to reach the second
 * overload.
 */
interface AmbientAi {

    /**
     * Speak the text.
     *
     * @param text    The text what you want to speak.
     * @param isFinal The flag of speaking text is finished.
     * @param traceContext The information to trace.
     */
    @PrivilegedApi
    fun speak(
        text: String,
        isFinal: Boolean = true,
        traceContext: String = ""
    )

    /**
     * Speak the text with isFirst.
     *
     * @param text    The text what you want to speak.
     * @param isFirst First utterance of stream.
     * @param isFinal The flag of speaking text is finished.
     * @param traceContext The information to trace.
     */
    @PrivilegedApi
    fun speak(
        text: String,
        isFirst: Boolean = true,
        isFinal: Boolean = true,
        traceContext: String = ""
    )

    /**
     * Set client identifier.
     *
     * @param identifier string identifier from client.
     */
    @PrivilegedApi
    fun setIdentifier(identifier: String)

    /**
     * Set Speaker.
     *
     * @param speaker The name of the speaker to use.
     */
    @PrivilegedApi
    fun setSpeaker(speaker: String)

    /**
     * Update EIC context info.
     *
     * @param eicContext the EIC context info.
     */
    @PrivilegedApi
    @Deprecated("After speechV2 proto being applied, it will be deprecated")
    fun updateEicContextInfo(eicContext: String)
}
