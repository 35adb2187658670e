/*
 * Three modes, HYBRID, SERVER and ON_DEVICE, with no attached data.
 */
package ai.telrebex.playground.stt.constant

enum class Mode {
    HYBRID,
    SERVER,
    ON_DEVICE
}
