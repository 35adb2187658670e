/*
 * Groups three separate CompletionGate objects; each GateSet creates its own three.
 */
package ai.telrebex.playground.security.uacore;

public final class GateSet {
    public final CompletionGate first = new CompletionGate();
    public final CompletionGate second = new CompletionGate();
    public final CompletionGate third = new CompletionGate();
}
