package ai.telrebex.playground.security.uacore;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

/**
 * One-shot gate that completes at most once, and only after ready is set.
 */
public final class CompletionGate {
    public final CompletableDeferred<Unit> completion = CompletableDeferredKt.CompletableDeferred$default(null, 1, null);
    /**
     * Volatile so that a ready flag set on one thread is seen by complete and await on others.
     */
    public volatile boolean ready;

    public final void complete() {
        // Does nothing unless ready is true; complete never sets ready itself.
        if (this.ready && !this.completion.x()) {
            this.completion.complete(Unit.INSTANCE);
        }
    }

    // Suspends only while the gate is armed; otherwise returns immediately.
    public final Object await(Continuation<? super Unit> continuation) {
        Object result;
        // A result that does not suspend is replaced by Unit.
        return (this.ready && (result = this.completion.j(continuation)) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? result : Unit.INSTANCE;
    }
}
