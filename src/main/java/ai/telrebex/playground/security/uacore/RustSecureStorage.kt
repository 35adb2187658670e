/*
 * Exposes a pointer to a native secure storage object as a SecureStorageService whose delete,
 * retrieve and store run as suspending native calls. A shared counter starts at 1 for the open
 * handle, and each call holds one extra unit only while it clones the pointer and starts the
 * native future, then gives it back before awaiting. close() drops the handle's own unit once, and
 * whichever step brings the counter to 0 runs the cleaner task that frees the pointer. The cleaner
 * is also registered against this object with JNA's Cleaner.
 */
package ai.telrebex.playground.security.uacore

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Handle to a native secure storage service object.
 *
 * Every call clones the native pointer and forwards the request to the native library.
 * The native object is released once the handle is closed and no call is in progress.
 */
class RustSecureStorage(
    pointer: Pointer,
) : AutoCloseable, SecureStorageService
{
    // Set once by close(); the compareAndSet there makes a second close() a no-op, so the handle's
    // unit of refCount is dropped at most once.
    private val closed = AtomicBoolean(false)
    // Starts at 1 for the open handle, plus 1 per call in its start phase. Example: a call raises
    // it to 2, close() during that call lowers it to 1, and the call's finally lowers it to 0 and
    // frees the pointer.
    private val refCount = AtomicLong(1)
    // clean() on this handle runs the task over the raw pointer; it is reached only when refCount
    // hits 0 or through the cleaner itself.
    private val cleanable = CleanerFactoryProvider.instance.createCleanable(this, FreeSecureStorageTask(pointer))

    // Used only as the source for cloning; no native method receives it directly.
    val origPointer = pointer

    @Synchronized
    override fun close() {
        if (closed.compareAndSet(false, true)) {
            // Frees at once only if no call holds the counter; otherwise the last call to finish
            // its start phase frees.
            if (refCount.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    override suspend fun delete(
        key: String
    ) = performDelete(this, key)

    // The bytes come from the native buffer lifted by SecureStorageServiceImplRetrieveLift.
    override suspend fun retrieve(
        key: String
    ): ByteArray = performRetrieve(this, key)

    override suspend fun store(
        key: String,
        data: ByteArray
    ) = performStore(this, key, data)


    // Deletes the entry under key: takes a counter unit, clones the pointer, starts the native
    // delete future, releases the unit, then awaits the future through the void poll and complete
    // functions.
    private suspend fun performDelete(storage: RustSecureStorage, key: String) : Unit {
        do {
            // The lambda throws instead of incrementing when the counter is 0, meaning closed with
            // no call left, or at Long.MAX_VALUE; the stored value is then unchanged.
            storage.refCount.getAndUpdate { value ->
                when (value) {
                    0L -> throw IllegalStateException("n0 object has already been destroyed")
                    Long.MAX_VALUE -> throw IllegalStateException("n0 call counter would overflow")
                    else -> value + 1L
                }
            }
            // The native call only starts the future; the counter is released before awaiting it.
            val future = try {
                // The clone call fills in this status, which is checked before the cloned pointer
                // is used.
                val status = UniffiRustCallStatus()
                val clonedPointer = UniffiLibLoader.instance.uniffi_uacore_fn_clone_securestorageservice(
                    storage.origPointer,
                    status,
                )
                FfiCallHelper.checkCallStatus(CallErrorHandler, status)
                // The native method receives the clone rather than origPointer, with the key
                // lowered for the native side.
                UniffiLibLoader.instance.uniffi_uacore_fn_method_securestorageservice_delete(
                    clonedPointer,
                    StringConverter.lower(key),
                )
            } finally {
                // Runs whether the clone or the start succeeded or threw, so every call gives back
                // its unit; if close() came in meanwhile, this is where the pointer is freed.
                if (storage.refCount.decrementAndGet() == 0L) {
                    storage.cleanable.clean()
                }
            }
            // Suspends until the native future finishes; the free and completion objects and
            // UaBaseException.ERROR_HANDLER decide how the future is released and how a native
            // error is raised.
            return FfiCallHelper.rustCallAsync(
                future,
                { future, callback, continuation ->
                    UniffiLibLoader.instance.ffi_uacore_rust_future_poll_void(
                        future,
                        callback,
                        continuation,
                    )
                },
                { future, continuation ->
                    UniffiLibLoader.instance.ffi_uacore_rust_future_complete_void(
                        future,
                        continuation,
                    )
                },
                SecureStorageServiceImplDeleteFreeVoid,
                SecureStorageServiceImplDeleteComplete,
                UaBaseException.ERROR_HANDLER,
            )
        } while (false)
    }

    // Same sequence as performDelete, but the future yields a native buffer that is lifted into
    // the returned ByteArray.
    private suspend fun performRetrieve(storage: RustSecureStorage, key: String) : ByteArray {
        do {
            storage.refCount.getAndUpdate { value ->
                when (value) {
                    0L -> throw IllegalStateException("n0 object has already been destroyed")
                    Long.MAX_VALUE -> throw IllegalStateException("n0 call counter would overflow")
                    else -> value + 1L
                }
            }
            // The native call only starts the future; the counter is released before awaiting it.
            val future = try {
                val status = UniffiRustCallStatus()
                val clonedPointer = UniffiLibLoader.instance.uniffi_uacore_fn_clone_securestorageservice(
                    storage.origPointer,
                    status,
                )
                FfiCallHelper.checkCallStatus(CallErrorHandler, status)
                UniffiLibLoader.instance.uniffi_uacore_fn_method_securestorageservice_retrieve(
                    clonedPointer,
                    StringConverter.lower(key),
                )
            } finally {
                if (storage.refCount.decrementAndGet() == 0L) {
                    storage.cleanable.clean()
                }
            }
            // Uses the rust_buffer poll and complete variants because this future carries a buffer
            // result rather than nothing.
            return FfiCallHelper.rustCallAsync(
                future,
                { future, callback, continuation ->
                    UniffiLibLoader.instance.ffi_uacore_rust_future_poll_rust_buffer(
                        future,
                        callback,
                        continuation,
                    )
                },
                { future, continuation ->
                    UniffiLibLoader.instance.ffi_uacore_rust_future_complete_rust_buffer(
                        future,
                        continuation,
                    )
                },
                SecureStorageServiceImplRetrieveFreeBuffer,
                SecureStorageServiceImplRetrieveLift,
                UaBaseException.ERROR_HANDLER,
            )
        } while (false)
    }

    // Same sequence as performDelete, with data sent alongside the key and no result.
    private suspend fun performStore(storage: RustSecureStorage, key: String, data: ByteArray) {
        do {
            storage.refCount.getAndUpdate { value ->
                when (value) {
                    0L -> throw IllegalStateException("n0 object has already been destroyed")
                    Long.MAX_VALUE -> throw IllegalStateException("n0 call counter would overflow")
                    else -> value + 1L
                }
            }
            // The native call only starts the future; the counter is released before awaiting it.
            val future = try {
                val status = UniffiRustCallStatus()
                val clonedPointer = UniffiLibLoader.instance.uniffi_uacore_fn_clone_securestorageservice(
                    storage.origPointer,
                    status,
                )
                FfiCallHelper.checkCallStatus(CallErrorHandler, status)
                // Both key and data are lowered before the call, and the clone is the receiver.
                UniffiLibLoader.instance.uniffi_uacore_fn_method_securestorageservice_store(
                    clonedPointer,
                    StringConverter.lower(key),
                    ByteArrayConverter.lower(data),
                )
            } finally {
                if (storage.refCount.decrementAndGet() == 0L) {
                    storage.cleanable.clean()
                }
            }
            return FfiCallHelper.rustCallAsync(
                future,
                { future, callback, continuation ->
                    UniffiLibLoader.instance.ffi_uacore_rust_future_poll_void(
                        future,
                        callback,
                        continuation,
                    )
                },
                { future, continuation ->
                    UniffiLibLoader.instance.ffi_uacore_rust_future_complete_void(
                        future,
                        continuation,
                    )
                },
                SecureStorageServiceImplStoreFreeVoid,
                SecureStorageServiceImplStoreComplete,
                UaBaseException.ERROR_HANDLER,
            )
        } while (false)
    }
}
