/*
 * A final class that declares no fields or methods.
 */
package ai.telrebex.playground.security.uacore;

public final class UaPlaceholder {
}
