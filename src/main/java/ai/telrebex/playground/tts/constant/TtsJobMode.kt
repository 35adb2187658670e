/*
 * Bit flags: New is 1, Continue is 2, Auto is 0.
 */
package ai.telrebex.playground.tts.constant

enum class TtsJobMode(val flags: Int) {
    Auto(0b00),
    New(0b01),
    Continue(0b10)
}
