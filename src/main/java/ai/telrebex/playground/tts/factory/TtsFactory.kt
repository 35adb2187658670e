/*
 * Picks a Tts from the mode: ON_DEVICE gets OnDeviceStreamTts, and every other mode, SERVER
 * included, gets StreamTts with that mode.
 */
package ai.telrebex.playground.tts.factory

import ai.telrebex.playground.tts.constant.Mode

import android.content.Context

class TtsFactory(private val context: Context) {
    fun create(mode: Mode) : Tts {
        return when(mode) {
            Mode.ON_DEVICE -> OnDeviceStreamTts(context)
            Mode.SERVER -> StreamTts(context,mode)
            else -> StreamTts(context, mode)
        }

    }
}
