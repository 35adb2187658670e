/*
 * Implements Capability and adds no members of its own.
 */
package unnamed;

public final class EmptyCapability implements Capability {
}
