/*
 * Exception type carrying only a message, with no cause or extra fields.
 */
package ai.telrebex.playground.security.uacore

class UniffiException(message: String) : Exception(message)
