/*
 * Declares an empty class with no members or constructor parameters.
 */
package ai.telrebex.playground.security.uacore

class UniversalAccessKt
