/*
 * Carries optional phrases and triggers strings; both are null when not given.
 */
package ai.telrebex.playground.stt.data

data class LMBoostConfig(
    val phrases: String? = null,
    val triggers: String? = null
)
