/*
 * Declares the native entry points that JNA binds for uacore. The first group handles the two
 * service types: clone, free, their methods and callback vtable registration. Top-level accessory
 * and core functions come next, then RustBuffer management. Last is one poll, cancel, free and
 * complete group for each result type. Entries that take uniffi_out_err report failure by having
 * the native side write into that status rather than by throwing, so callers check it after each
 * such call.
 */
package ai.telrebex.playground.security.uacore

import com.sun.jna.Library
import com.sun.jna.Pointer

internal interface UniffiLib : Library {
    companion object

    /**
     * Returns a new Pointer to the same native object, and that pointer must itself be released
     * through the matching free entry, separately from ptr.
     */
    fun uniffi_uacore_fn_clone_publickeyservice(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    /**
     * Releases ptr, after which it must not be passed to any other entry.
     */
    fun uniffi_uacore_fn_free_publickeyservice(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Returns a Long and takes no uniffi_out_err. The rust_future entries below all take such a
     * Long handle, and the other method and func entries that return Long follow the same pattern.
     */
    fun uniffi_uacore_fn_method_publickeyservice_generate_key_pair(`ptr`: Pointer,
        `keyId`: RustBuffer.ByValue,
    ): Long
    fun uniffi_uacore_fn_method_publickeyservice_get_public_key(`ptr`: Pointer,`keyId`:
            RustBuffer.ByValue): Long
    fun uniffi_uacore_fn_method_publickeyservice_sign(`ptr`: Pointer,`keyId`:
            RustBuffer.ByValue,`message`: RustBuffer.ByValue): Long
    fun uniffi_uacore_fn_method_publickeyservice_verify(`ptr`: Pointer,`keyId`:
            RustBuffer.ByValue,`message`: RustBuffer.ByValue,`signature`: RustBuffer.ByValue):
            Long
    /**
     * Hands the native side a table of Kotlin callbacks so it can reach a PublicKeyService
     * implemented here. Under JNA the callback objects must stay strongly referenced for as long
     * as native code may invoke them.
     */
    fun uniffi_uacore_fn_init_callback_vtable_publickeyservice(`vtable`:
            UniffiVTableCallbackInterfacePublicKeyService): Unit
    fun uniffi_uacore_fn_clone_securestorageservice(`ptr`: Pointer, uniffi_out_err:
            UniffiRustCallStatus): Pointer
    fun uniffi_uacore_fn_free_securestorageservice(`ptr`: Pointer, uniffi_out_err:
            UniffiRustCallStatus): Unit
    fun uniffi_uacore_fn_method_securestorageservice_delete(`ptr`: Pointer,`key`:
            RustBuffer.ByValue): Long
    fun uniffi_uacore_fn_method_securestorageservice_retrieve(`ptr`: Pointer,`key`:
            RustBuffer.ByValue): Long
    fun uniffi_uacore_fn_method_securestorageservice_store(`ptr`: Pointer,`key`:
            RustBuffer.ByValue,`value`: RustBuffer.ByValue): Long
    fun uniffi_uacore_fn_init_callback_vtable_securestorageservice(`vtable`:
            UniffiVTableCallbackInterfaceSecureStorageService): Unit
    fun uniffi_uacore_fn_func_accessory_clear(
    ): Long
    fun uniffi_uacore_fn_func_accessory_create(`param`: RustBuffer.ByValue,
    ): Long
    fun uniffi_uacore_fn_func_accessory_finalize(
    ): Long
    fun uniffi_uacore_fn_func_accessory_get_certificate(
    ): Long
    fun uniffi_uacore_fn_func_accessory_initialize(
    ): Long
    fun uniffi_uacore_fn_func_accessory_set_environment(`env`: RustBuffer.ByValue,
    ): Long
    fun uniffi_uacore_fn_func_accessory_sign(`message`: RustBuffer.ByValue,
    ): Long
    fun uniffi_uacore_fn_func_core_clear(
    ): Long
    fun uniffi_uacore_fn_func_core_create(`param`: RustBuffer.ByValue,
    ): Long
    fun uniffi_uacore_fn_func_core_finalize(
    ): Long
    fun uniffi_uacore_fn_func_core_get_token(
    ): Long
    fun uniffi_uacore_fn_func_core_initialize(
    ): Long
    fun uniffi_uacore_fn_func_core_set_environment(`env`: RustBuffer.ByValue,
    ): Long
    /**
     * Takes the error buffer by value and returns a RustBuffer. This call can itself fail through
     * uniffi_out_err, so check that status before reading the result.
     */
    fun uniffi_uacore_fn_func_get_error_message(`e`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Allocates a native buffer of size bytes, which must eventually be released through
     * ffi_uacore_rustbuffer_free.
     */
    fun ffi_uacore_rustbuffer_alloc(`size`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Builds a RustBuffer from a ForeignBytes view, and the result is freed like any other
     * RustBuffer.
     */
    fun ffi_uacore_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Every RustBuffer obtained from alloc, from_bytes, reserve or a buffer-returning entry is
     * released here once its contents have been read.
     */
    fun ffi_uacore_rustbuffer_free(`buf`: RustBuffer.ByValue,
        uniffi_out_err: UniffiRustCallStatus,
    ): Unit
    /**
     * Returns a buffer with room for additional more bytes, and callers continue with the returned
     * value instead of buf.
     */
    fun ffi_uacore_rustbuffer_reserve(`buf`: RustBuffer.ByValue,`additional`: Long,
        uniffi_out_err: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Each result type has four entries used in order. Poll is called with a continuation callback
     * and callbackData until the callback reports readiness. Complete then reads the value and
     * fills uniffi_out_err, and free releases the handle. Cancel stops the work before completion.
     */
    fun ffi_uacore_rust_future_poll_u8(`handle`: Long,`callback`:
            UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uacore_rust_future_cancel_u8(`handle`: Long,
    ): Unit
    fun ffi_uacore_rust_future_free_u8(`handle`: Long,
    ): Unit
    /**
     * Unsigned results arrive in the signed JVM type of the same width. A u8 of 200 arrives as the
     * Byte -56, and 200 is recovered with toInt() and 0xFF.
     */
    fun ffi_uacore_rust_future_complete_u8(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun ffi_uacore_rust_future_poll_i8(`handle`: Long,`callback`:
            UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uacore_rust_future_cancel_i8(`handle`: Long,
    ): Unit
    fun ffi_uacore_rust_future_free_i8(`handle`: Long,
    ): Unit
    fun ffi_uacore_rust_future_complete_i8(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Byte
    fun ffi_uacore_rust_future_poll_u16(`handle`: Long,`callback`:
            UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uacore_rust_future_cancel_u16(`handle`: Long,
    ): Unit
    fun ffi_uacore_rust_future_free_u16(`handle`: Long,
    ): Unit
    /**
     * A u16 above 32767 reads as a negative Short, and masking with 0xFFFF recovers it.
     */
    fun ffi_uacore_rust_future_complete_u16(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Short
    fun ffi_uacore_rust_future_poll_i16(`handle`: Long,`callback`:
            UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uacore_rust_future_cancel_i16(`handle`: Long,
    ): Unit
    fun ffi_uacore_rust_future_free_i16(`handle`: Long,
    ): Unit
    fun ffi_uacore_rust_future_complete_i16(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Short
    fun ffi_uacore_rust_future_poll_u32(`handle`: Long,`callback`:
            UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uacore_rust_future_cancel_u32(`handle`: Long,
    ): Unit
    fun ffi_uacore_rust_future_free_u32(`handle`: Long,
    ): Unit
    /**
     * u32 maps to Int, so 4000000000 reads as -294967296 and is recovered with toLong() and
     * 0xFFFFFFFF.
     */
    fun ffi_uacore_rust_future_complete_u32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun ffi_uacore_rust_future_poll_i32(`handle`: Long,`callback`:
            UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uacore_rust_future_cancel_i32(`handle`: Long,
    ): Unit
    fun ffi_uacore_rust_future_free_i32(`handle`: Long,
    ): Unit
    fun ffi_uacore_rust_future_complete_i32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Int
    fun ffi_uacore_rust_future_poll_u64(`handle`: Long,`callback`:
            UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uacore_rust_future_cancel_u64(`handle`: Long,
    ): Unit
    fun ffi_uacore_rust_future_free_u64(`handle`: Long,
    ): Unit
    /**
     * u64 and i64 both use Long, so only the declared type shows whether a negative value stands
     * for a large unsigned one.
     */
    fun ffi_uacore_rust_future_complete_u64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Long
    fun ffi_uacore_rust_future_poll_i64(`handle`: Long,`callback`:
            UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uacore_rust_future_cancel_i64(`handle`: Long,
    ): Unit
    fun ffi_uacore_rust_future_free_i64(`handle`: Long,
    ): Unit
    fun ffi_uacore_rust_future_complete_i64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Long
    fun ffi_uacore_rust_future_poll_f32(`handle`: Long,`callback`:
            UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uacore_rust_future_cancel_f32(`handle`: Long,
    ): Unit
    fun ffi_uacore_rust_future_free_f32(`handle`: Long,
    ): Unit
    fun ffi_uacore_rust_future_complete_f32(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Float
    fun ffi_uacore_rust_future_poll_f64(`handle`: Long,`callback`:
            UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uacore_rust_future_cancel_f64(`handle`: Long,
    ): Unit
    fun ffi_uacore_rust_future_free_f64(`handle`: Long,
    ): Unit
    fun ffi_uacore_rust_future_complete_f64(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Double
    fun ffi_uacore_rust_future_poll_pointer(`handle`: Long,`callback`:
            UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uacore_rust_future_cancel_pointer(`handle`: Long,
    ): Unit
    fun ffi_uacore_rust_future_free_pointer(`handle`: Long,
    ): Unit
    fun ffi_uacore_rust_future_complete_pointer(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Pointer
    fun ffi_uacore_rust_future_poll_rust_buffer(`handle`: Long,`callback`:
            UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uacore_rust_future_cancel_rust_buffer(`handle`: Long,
    ): Unit
    fun ffi_uacore_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit
    /**
     * The returned RustBuffer must be freed with ffi_uacore_rustbuffer_free after its contents are
     * read.
     */
    fun ffi_uacore_rust_future_complete_rust_buffer(`handle`: Long,uniffi_out_err:
            UniffiRustCallStatus,
    ): RustBuffer.ByValue
    fun ffi_uacore_rust_future_poll_void(`handle`: Long,`callback`:
            UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    fun ffi_uacore_rust_future_cancel_void(`handle`: Long,
    ): Unit
    fun ffi_uacore_rust_future_free_void(`handle`: Long,
    ): Unit
    /**
     * Returns nothing, so uniffi_out_err is the only sign of success or failure.
     */
    fun ffi_uacore_rust_future_complete_void(`handle`: Long,uniffi_out_err: UniffiRustCallStatus,
    ): Unit
}
