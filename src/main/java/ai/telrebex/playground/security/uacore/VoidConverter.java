/*
 * Holds a shared INSTANCE; the class has no other members.
 */
package ai.telrebex.playground.security.uacore;

public final class VoidConverter {
    public static final VoidConverter INSTANCE = new VoidConverter();
}
