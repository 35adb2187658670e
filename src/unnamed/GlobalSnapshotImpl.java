/*
 * Acts as the root writable snapshot. Child snapshots, read-only or writable, are created through
 * SnapshotGlobals.takeNewSnapshot with a factory that wraps the supplied observers. Disposal and
 * notification are passed to SnapshotGlobals. None of the three transaction methods returns
 * normally.
 */
package unnamed;

public final class GlobalSnapshotImpl extends WritableSnapshot {

    public GlobalSnapshotImpl(long snapshotId,
                              InvalidIdSet invalidSnapshots,
                              kotlin.jvm.functions.Function1 readObserver,
                              kotlin.jvm.functions.Function1 writeObserver) {
        super(snapshotId, invalidSnapshots, readObserver, writeObserver);
    }

    @Override
    public final BaseSnapshot takeSnapshot(kotlin.jvm.functions.Function1 readObserver) {
        ReadObserverLambda block = new ReadObserverLambda(readObserver, (byte) 3);
        // The factory's result is cast to a read-only view, so for this call it must produce that
        // type.
        return (ReadOnlySnapshotView) SnapshotGlobals.takeNewSnapshot(new SnapshotFactory(block, (byte) 2));
    }

    @Override
    public final WritableSnapshot createNestedSnapshot(kotlin.jvm.functions.Function1 readObserver,
                                                       kotlin.jvm.functions.Function1 writeObserver) {
        NestedObserverLambda block = new NestedObserverLambda(readObserver, writeObserver, (byte) 0);
        return (WritableSnapshot) SnapshotGlobals.takeNewSnapshot(new SnapshotFactory(block, (byte) 2));
    }

    @Override
    public final void dispose() {
        // closeLocked is called only here, with SnapshotGlobals.lock held for its whole run.
        synchronized (SnapshotGlobals.lock) {
            closeLocked();
        }
    }

    @Override
    public final void sendApplyNotifications() {
        // For the global snapshot, sending notifications means advancing it through
        // SnapshotGlobals.
        SnapshotGlobals.advance();
    }

    @Override
    public final ApplyResult getRootTransaction() {
        throw new IllegalStateException("Cannot apply the global snapshot directly. Call Snapshot.advanceGlobalSnapshot");
    }

    @Override
    public final void abortOrThrow() {
        // The method cannot complete: either unsupported() throws, or throw null raises a
        // NullPointerException.
        ApplyResult.unsupported();
        throw null;
    }

    @Override
    public final void validateOrThrow() {
        ApplyResult.unsupported();
        throw null;
    }

}
