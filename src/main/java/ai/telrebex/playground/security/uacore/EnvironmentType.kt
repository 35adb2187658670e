/*
 * Lists five environments; the empty companion lets extensions attach to the type.
 */
package ai.telrebex.playground.security.uacore

enum class EnvironmentType {
    LOCAL,
    INT,
    STAGE,
    REAL,
    CORAL;

    companion object
}
