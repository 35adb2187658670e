/*
 * Names three kinds of audio buffer: DEFAULT, RX and TX.
 */
package ai.telrebex.playground.stt.constant

internal enum class AudioBufferType {
    DEFAULT,
    RX,
    TX
}
