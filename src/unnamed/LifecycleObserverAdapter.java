/*
 * Forwards lifecycle events to one of two targets, chosen by the kind byte. Kind 0 treats the
 * target as NavHostState: it records the event's target state and, when a graph is set, pushes
 * that state to every back-stack entry and refreshes it. Any other kind treats the target as
 * StartedTracker and changes its started flag only on start and stop.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import java.util.Iterator;

public final class LifecycleObserverAdapter implements LifecycleEventObserver {

    public final byte kind;
    public final Object target;

    public LifecycleObserverAdapter(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        switch (this.kind) {
            case 0 -> {
                NavHostState navHostState = (NavHostState) this.target;
                // Calling getClass() throws NullPointerException for a null owner or event before
                // any state changes.
                owner.getClass();
                event.getClass();
                navHostState.hostState = event.getTargetState();
                // Without a current graph, only hostState is updated.
                if (navHostState.currentGraph != null) {
                    for (Iterator iterator = kotlin.collections.h.T(navHostState.backStack).iterator(); iterator.hasNext(); ) {
                        androidx.navigation.a backStackEntry = (androidx.navigation.a) iterator.next();
                        backStackEntry.getClass();
                        EntryLifecycleState entryState = backStackEntry.o;
                        entryState.getClass();
                        androidx.navigation.a entry = entryState.entry;
                        Lifecycle.State targetState = event.getTargetState();
                        targetState.getClass();
                        entry.k_2 = targetState;
                        // refresh runs only after both the entry's field and maxState hold the new
                        // target state.
                        entryState.maxState = event.getTargetState();
                        entryState.refresh();
                    }
                }
            }
            default -> {
                StartedTracker startedTracker = (StartedTracker) this.target;
                owner.getClass();
                event.getClass();
                // Events other than ON_START and ON_STOP leave started unchanged.
                if (event == Lifecycle.Event.ON_START) {
                    startedTracker.started = true;
                } else if (event == Lifecycle.Event.ON_STOP) {
                    startedTracker.started = false;
                }
            }
        }
    }
}
