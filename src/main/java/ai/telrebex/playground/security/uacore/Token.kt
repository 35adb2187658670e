/*
 * Holds a mutable access string, and data-class equality and hashing depend only on that string.
 */
package ai.telrebex.playground.security.uacore

data class Token (
    var access: kotlin.String
) {
    companion object
}
