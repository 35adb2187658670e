/*
 * Exposes a shared INSTANCE and declares no other members.
 */
package ai.telrebex.playground.security.uacore;

public final class LibrarySingleton {
    public static final LibrarySingleton INSTANCE = new LibrarySingleton();
}
