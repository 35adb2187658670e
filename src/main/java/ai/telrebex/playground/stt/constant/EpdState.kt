/*
 * Two-valued EPD state, either EPD_ON or EPD_OFF, with no payload.
 */
package ai.telrebex.playground.stt.constant

internal enum class EpdState {
    EPD_ON,
    EPD_OFF
}
