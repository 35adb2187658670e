/*
 * Frees a native secure-storage service handle through the UniFFI library when run, and does
 * nothing if the pointer is null.
 */
package ai.telrebex.playground.security.uacore;

import com.sun.jna.Pointer;

public final class FreeSecureStorageTask implements Runnable {
    public final Pointer pointer;

    public FreeSecureStorageTask(Pointer pointer) {
        this.pointer = pointer;
    }

    @Override
    public final void run() {
        Pointer pointer = this.pointer;
        // A null pointer means there is no native object to free, so the native call is skipped.
        if (pointer != null) {
            CallErrorHandler callErrorHandler = CallErrorHandler.INSTANCE;
            // A new status object for this call alone; the native free writes its outcome into it.
            UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
            UniffiLib.Companion.getClass();
            UniffiRegistry.getUniffiLib().uniffi_uacore_fn_free_securestorageservice(pointer, uniffiRustCallStatus);
            // Checks the status after the free, so an error reported by the native side is handled
            // rather than ignored.
            FfiCallHelper.INSTANCE.checkCallStatus(callErrorHandler, uniffiRustCallStatus);
        }
    }
}
