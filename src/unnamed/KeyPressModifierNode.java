/*
 * Turns hardware key presses on a clickable element into onClick calls and tracks coroutine jobs
 * per key so they can be cancelled. Two maps keyed by the long key code hold the state: pressJobs
 * holds jobs, and pendingKeyEvents holds KeyPressJob wrappers around jobs. onKeyUp checks and
 * removes its key's pressJobs entry before deciding whether to click. Both reset paths go through
 * cancelPresses, which cancels every stored job and empties both maps.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyPressModifierNode extends ClickableModifierNode {
    /**
     * Maps a key code to a coroutine Job. If the entry's job has already finished, the next key up
     * for that key skips onClick.
     */
    public final LongKeyedMap pressJobs;
    public final LongKeyedMap pendingKeyEvents;

    public KeyPressModifierNode(kotlin.jvm.functions.Function0 onClick,
                                boolean enabled,
                                androidx.compose.foundation.interaction.MutableInteractionSource interactionSource,
                                boolean onLongClickLabel) {
        super(interactionSource, null, false, onLongClickLabel, null, null, onClick);
        int capacityHint = MapDefaults.capacityHint;
        this.pressJobs = new LongKeyedMap(6);
        this.pendingKeyEvents = new LongKeyedMap(6);
    }

    @Override
    public final void applySemantics(androidx.compose.ui.semantics.SemanticsPropertyReceiver semanticsPropertyReceiver) {
    }

    @Override
    public final boolean onKeyDown(KeyEvent event) {
        // Every key down returns false, leaving the event to other handlers.
        long keyCode = KeyEventUtils.getKey(event);
        KeyPressJob keyPressJob = (KeyPressJob) this.pendingKeyEvents.get(keyCode);
        return false;
    }

    @Override
    public final void onKeyUp(KeyEvent event) {
        long keyCode = KeyEventUtils.getKey(event);
        boolean isEventHandled = false;
        // A key with no entry goes straight to onClick.
        if (this.pressJobs.get(keyCode) != null) {
            kotlinx.coroutines.Job coroutineJob = (kotlinx.coroutines.Job) this.pressJobs.get(keyCode);
            if (coroutineJob != null) {
                if (coroutineJob.isActive()) {
                    // The press is still running: cancel it and treat the key up as a click
                    kotlinx.coroutines.Job.DefaultImpls.cancel$default(coroutineJob, (java.util.concurrent.CancellationException) null, 1, null);
                } else {
                    // A recorded job that is no longer active counts as already handled, so this
                    // key up does not click.
                    isEventHandled = true;
                }
            }
            // The entry is removed whichever branch ran, so a later key up for the same key finds
            // nothing and clicks.
            this.pressJobs.remove(keyCode);
        }
        // onClick runs in three cases: no job was recorded, the stored job was null, or the job
        // was still active.
        if (!isEventHandled) {
            onClick.invoke();
        }
    }

    @Override
    public final PointerInputNode createPointerInputModifier() {
        NodeLambda adapter = new NodeLambda(this, (byte) 11);
        androidx.compose.ui.input.pointer.d pointerDefault = androidx.compose.ui.input.pointer.j.a;
        return new PointerInputNode(null, null, adapter);
    }

    @Override
    public final void cancelAllPressesOnReset() {
        // Reset and explicit cancellation do the same work.
        this.cancelPresses();
    }

    @Override
    public final void cancelAllPresses() {
        this.cancelPresses();
    }

    public final void cancelPresses() {
        LongKeyedMap longKeyedMap = this.pressJobs;
        Object[] values = longKeyedMap.values;
        long[] metadata = longKeyedMap.metadata;
        // Scans groups 0 through metadata.length - 2. For example, 3 metadata words give groups 0
        // and 1, and an array shorter than 2 skips the scan entirely.
        int length = metadata.length - 2;
        if (length >= 0) {
            int i = 0;
            // Walk the metadata groups and visit every occupied slot
            while (true) {
                long element = metadata[i];
                // The mask equals 0x8080808080808080 (the negative literal has the same bits) only
                // when every byte has its high bit set. Such a group holds no slot the inner loop
                // would visit, so it is skipped.
                if ((((~element) << 7) & element & 0x8080808080808080L) != -9187201950435737472L) {
                    // This is 8 for every group before the last and 7 for the last, where i -
                    // length is 0. After the last group the outer loop stops.
                    int bitCount = 8 - ((~(i - length)) >>> 31);
                    for (int index = 0; index < bitCount; index++) {
                        // Only slots whose low control byte has its high bit clear are cancelled.
                        // Shifting by 8 brings the next slot's byte into place.
                        if ((element & 0xffL) < 128L) {
                            // Slot index in group i maps to values[(i << 3) + index]; for example,
                            // group 1 slot 2 is values[10].
                            kotlinx.coroutines.Job.DefaultImpls.cancel$default((kotlinx.coroutines.Job) values[(i << 3) + index], (java.util.concurrent.CancellationException) null, 1, null);
                        }
                        element >>= 8;
                    }
                    if (bitCount != 8) {
                        break;
                    }
                }
                if (i == length) {
                    break;
                }
                i++;
            }
        }
        // Clearing after cancelling leaves no entry for onKeyUp to find.
        longKeyedMap.clear();
        LongKeyedMap longKeyedMap1 = this.pendingKeyEvents;
        Object[] values1 = longKeyedMap1.values;
        long[] metadata1 = longKeyedMap1.metadata;
        int length1 = metadata1.length - 2;
        if (length1 >= 0) {
            int i = 0;
            while (true) {
                long element = metadata1[i];
                if ((((~element) << 7) & element & 0x8080808080808080L) != -9187201950435737472L) {
                    int bitCount = 8 - ((~(i - length1)) >>> 31);
                    for (int index = 0; index < bitCount; index++) {
                        if ((element & 0xffL) < 128L) {
                            // pendingKeyEvents stores wrappers, so each job is taken from getJob()
                            // before it is cancelled.
                            kotlinx.coroutines.Job.DefaultImpls.cancel$default(((KeyPressJob) values1[(i << 3) + index]).getJob(), (java.util.concurrent.CancellationException) null, 1, null);
                        }
                        element >>= 8;
                    }
                    if (bitCount != 8) {
                        break;
                    }
                }
                if (i == length1) {
                    break;
                }
                i++;
            }
        }
        longKeyedMap1.clear();
    }

}
