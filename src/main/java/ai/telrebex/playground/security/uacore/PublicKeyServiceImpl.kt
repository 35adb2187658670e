/*
 * Wraps a native public key service handle and exposes key pair generation, public key lookup,
 * signing and verifying as suspend calls. Each call bumps callCount in a compare-and-set loop,
 * clones the native handle, starts a native future with the lowered arguments, drops its count
 * again, and then awaits the future through FfiCallHelper.rustCallAsync. callCount starts at 1 for
 * the instance's own reference, which close gives up once; whichever release takes the count to 0
 * runs the cleaner built with FreePublicKeyTask. Once the count is 0, every service method throws
 * IllegalStateException before touching the handle.
 */
package ai.telrebex.playground.security.uacore

import com.sun.jna.Pointer

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class PublicKeyServiceImpl(
    pointer: Pointer,
) : AutoCloseable, PublicKeyService {
    private val pointer: Pointer?
    private val closed: AtomicBoolean = AtomicBoolean(false)
    /**
     * 1 is the instance's own reference, and each call still in set-up adds 1. Example: one call
     * in set-up gives 2, close drops it to 1, and that call's release then reaches 0.
     */
    private val callCount: AtomicLong = AtomicLong(1)
    /**
     * Built in init from FreePublicKeyTask(pointer); clean runs in close or in a call's finally
     * block, whichever takes callCount to 0.
     */
    private val cleaner: CleanableHandle

    init {
        this.pointer = pointer
        this.cleaner = CleanerFactoryProvider.instance.createCleanable(this, FreePublicKeyTask(pointer))
    }

    @Synchronized
    override fun close() {
        // compareAndSet on closed makes a repeated close do nothing, so the owner's reference is
        // given up at most once.
        if (closed.compareAndSet(false, true) && callCount.decrementAndGet() == 0L) {
            cleaner.clean()
        }
    }

    /**
     * Bodies of the four interface methods; each takes the service explicitly and follows the same
     * acquire, clone, start, release, await sequence.
     */
    companion object {
        // Each call holds a reference on the native object so it is not freed while the call is in progress.
        private suspend fun generateKeyPairImpl(
            service: PublicKeyServiceImpl,
            keyReference: String,
        ) {
            // Retries the increment until it wins against concurrent calls and close; 0 means
            // already released, and Long.MAX_VALUE is refused because adding 1 would overflow.
            while (true) {
                val count = service.callCount.get()
                if (count == 0L) {
                    throw IllegalStateException("d0 object has already been destroyed")
                }
                if (count == Long.MAX_VALUE) {
                    throw IllegalStateException("d0 call counter would overflow")
                }
                if (service.callCount.compareAndSet(count, count + 1L)) {
                    break
                }
            }
            // Set-up sits in try so the count taken above is given back even when cloning or
            // checkCallStatus throws.
            val future = try {
                val status = UniffiRustCallStatus()
                val clonedPointer = UniffiLibLoader.instance.uniffi_uacore_fn_clone_publickeyservice(service.pointer!!, status)
                // Checks the clone's status before the future is started; an exception here skips
                // the method call and goes through finally.
                FfiCallHelper.checkCallStatus(CallErrorHandler, status)
                UniffiLibLoader.instance.uniffi_uacore_fn_method_publickeyservice_generate_key_pair(
                    clonedPointer,
                    StringConverter.lower(keyReference),
                )
            } finally {
                // Released as soon as the future exists, not after awaiting it; if close ran in
                // the meantime, this release reaches 0 and cleans.
                if (service.callCount.decrementAndGet() == 0L) {
                    service.cleaner.clean()
                }
            }
            // rustCallAsync awaits the future and lifts its outcome; native errors are mapped by
            // UaBaseException.ERROR_HANDLER.
            FfiCallHelper.rustCallAsync(
                future,
                RustFuturePollVoidFn,
                RustFutureCompleteVoidFn,
                PublicKeyServiceImplGenerateKeyPairFreeVoid,
                PublicKeyServiceImplGenerateKeyPairComplete,
                UaBaseException.ERROR_HANDLER,
            )
        }

        /**
         * Same count and clone steps as generateKeyPairImpl; the future yields a RustBuffer, and
         * PublicKeyServiceImplGetPublicKeyLift is passed to rustCallAsync to turn it into the
         * returned bytes.
         */
        private suspend fun getPublicKeyImpl(
            service: PublicKeyServiceImpl,
            keyReference: String,
        ): ByteArray {
            while (true) {
                val count = service.callCount.get()
                if (count == 0L) {
                    throw IllegalStateException("d0 object has already been destroyed")
                }
                if (count == Long.MAX_VALUE) {
                    throw IllegalStateException("d0 call counter would overflow")
                }
                if (service.callCount.compareAndSet(count, count + 1L)) {
                    break
                }
            }
            val future = try {
                val status = UniffiRustCallStatus()
                val clonedPointer = UniffiLibLoader.instance.uniffi_uacore_fn_clone_publickeyservice(service.pointer!!, status)
                FfiCallHelper.checkCallStatus(CallErrorHandler, status)
                UniffiLibLoader.instance.uniffi_uacore_fn_method_publickeyservice_get_public_key(
                    clonedPointer,
                    StringConverter.lower(keyReference),
                )
            } finally {
                if (service.callCount.decrementAndGet() == 0L) {
                    service.cleaner.clean()
                }
            }
            return FfiCallHelper.rustCallAsync(
                future,
                RustFuturePollRustBufferFn,
                RustFutureCompleteRustBufferFn,
                PublicKeyServiceImplGetPublicKeyFreeBuffer,
                PublicKeyServiceImplGetPublicKeyLift,
                UaBaseException.ERROR_HANDLER,
            )
        }

        /**
         * Lowers both keyReference and data for the native sign call; the result comes back as a
         * RustBuffer and is lifted into the returned ByteArray.
         */
        private suspend fun signImpl(
            service: PublicKeyServiceImpl,
            keyReference: String,
            data: ByteArray,
        ): ByteArray {
            while (true) {
                val count = service.callCount.get()
                if (count == 0L) {
                    throw IllegalStateException("d0 object has already been destroyed")
                }
                if (count == Long.MAX_VALUE) {
                    throw IllegalStateException("d0 call counter would overflow")
                }
                if (service.callCount.compareAndSet(count, count + 1L)) {
                    break
                }
            }
            val future = try {
                val status = UniffiRustCallStatus()
                val clonedPointer = UniffiLibLoader.instance.uniffi_uacore_fn_clone_publickeyservice(service.pointer!!, status)
                FfiCallHelper.checkCallStatus(CallErrorHandler, status)
                UniffiLibLoader.instance.uniffi_uacore_fn_method_publickeyservice_sign(
                    clonedPointer,
                    StringConverter.lower(keyReference),
                    ByteArrayConverter.lower(data),
                )
            } finally {
                if (service.callCount.decrementAndGet() == 0L) {
                    service.cleaner.clean()
                }
            }
            return FfiCallHelper.rustCallAsync(
                future,
                RustFuturePollRustBufferFn,
                RustFutureCompleteRustBufferFn,
                PublicKeyServiceImplSignFreeBuffer,
                PublicKeyServiceImplSignLift,
                UaBaseException.ERROR_HANDLER,
            )
        }

        /**
         * Has no return value: it either returns normally after the future completes or throws
         * from rustCallAsync. It passes the VoidSecond poll and complete objects, which call the
         * same native functions as the Void ones.
         */
        private suspend fun verifyImpl(
            service: PublicKeyServiceImpl,
            keyReference: String,
            data: ByteArray,
            signature: ByteArray,
        ) {
            while (true) {
                val count = service.callCount.get()
                if (count == 0L) {
                    throw IllegalStateException("d0 object has already been destroyed")
                }
                if (count == Long.MAX_VALUE) {
                    throw IllegalStateException("d0 call counter would overflow")
                }
                if (service.callCount.compareAndSet(count, count + 1L)) {
                    break
                }
            }
            val future = try {
                val status = UniffiRustCallStatus()
                val clonedPointer = UniffiLibLoader.instance.uniffi_uacore_fn_clone_publickeyservice(service.pointer!!, status)
                FfiCallHelper.checkCallStatus(CallErrorHandler, status)
                UniffiLibLoader.instance.uniffi_uacore_fn_method_publickeyservice_verify(
                    clonedPointer,
                    StringConverter.lower(keyReference),
                    ByteArrayConverter.lower(data),
                    ByteArrayConverter.lower(signature),
                )
            } finally {
                if (service.callCount.decrementAndGet() == 0L) {
                    service.cleaner.clean()
                }
            }
            FfiCallHelper.rustCallAsync(
                future,
                RustFuturePollVoidSecondFn,
                RustFutureCompleteVoidSecondFn,
                PublicKeyServiceImplVerifyFreeVoid,
                PublicKeyServiceImplVerifyComplete,
                UaBaseException.ERROR_HANDLER,
            )
        }
    }

    /**
     * Each override delegates to its companion body with this as the service whose callCount,
     * pointer and cleaner are used.
     */
    override suspend fun generateKeyPair(
        keyReference: String,
    ) = generateKeyPairImpl(this, keyReference)

    override suspend fun getPublicKey(
        keyReference: String,
    ) = getPublicKeyImpl(this, keyReference)

    override suspend fun sign(
        keyReference: String,
        data: ByteArray,
    ) = signImpl(this, keyReference, data)

    override suspend fun verify(
        keyReference: String,
        data: ByteArray,
        signature: ByteArray,
    ) = verifyImpl(this, keyReference, data, signature)
}
