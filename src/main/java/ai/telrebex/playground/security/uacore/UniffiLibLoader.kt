/*
 * Loads the native library on the first read of instance and hands it out only if the library
 * reports the expected contract version and every listed function and method checksum matches. The
 * checks run against one JNA mapping, while the value returned is a second mapping of the same
 * library name, on which the public key and secure storage callback interfaces are registered
 * first. Any mismatch throws RuntimeException out of the lazy initializer, so instance yields no
 * value and the whole sequence reruns on the next read.
 */
package ai.telrebex.playground.security.uacore

import com.sun.jna.Native

/**
 * Loads the native library, checks its contract version and API checksums through the
 * [IntegrityCheckingUniffiLib] interface, and registers the callback interfaces on the
 * loaded [UniffiLib].
 */
internal object UniffiLibLoader {
    /**
     * PUBLICATION mode lets several threads run this initializer at once and keeps the first
     * finished result, so loading and registration may happen more than once.
     */
    val instance: UniffiLib by lazy(mode = LazyThreadSafetyMode.PUBLICATION) {
        // This mapping serves only the version and checksum calls below.
        val lib = Native.load(FfiCallHelper.libraryName(), IntegrityCheckingUniffiLib::class.java)
        // Check contract version and basic checksum from the lowest level bindings.
        val scaffoldingContractVersion = lib.ffi_uacore_uniffi_contract_version()
        // The version the library must report; any other value stops loading before any checksum
        // is read.
        val bindingsContractVersion = 29
        if (bindingsContractVersion != scaffoldingContractVersion) {
            throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
        }
        // Checksums are compared as Short: an Int literal above 32767 wraps, so 34422.toShort()
        // equals -31114, the same 16 bits as unsigned 34422. The first mismatch throws and later
        // checks are skipped.
        if (lib.uniffi_uacore_checksum_func_accessory_clear() != 34422.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (lib.uniffi_uacore_checksum_func_accessory_create() != 34336.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (lib.uniffi_uacore_checksum_func_accessory_finalize() != 50377.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (lib.uniffi_uacore_checksum_func_accessory_get_certificate() != 9462.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (lib.uniffi_uacore_checksum_func_accessory_initialize() != 63811.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (lib.uniffi_uacore_checksum_func_accessory_set_environment() != 11663.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (lib.uniffi_uacore_checksum_func_accessory_sign() != 55215.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        // Core function checksums follow the accessory ones; the order only decides which mismatch
        // throws first, since every message is the same.
        if (lib.uniffi_uacore_checksum_func_core_clear() != 12504.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (lib.uniffi_uacore_checksum_func_core_create() != 39321.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (lib.uniffi_uacore_checksum_func_core_finalize() != 59296.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (lib.uniffi_uacore_checksum_func_core_get_token() != 55806.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (lib.uniffi_uacore_checksum_func_core_initialize() != 36356.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (lib.uniffi_uacore_checksum_func_core_set_environment() != 44005.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        // The free function for error messages is checked on its own.
        if (lib.uniffi_uacore_checksum_func_get_error_message() != 23536.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        // The four public key service methods are checked before their callback interface is
        // registered below.
        if (lib.uniffi_uacore_checksum_method_publickeyservice_generate_key_pair() != 34373.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (lib.uniffi_uacore_checksum_method_publickeyservice_get_public_key() != 53687.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (lib.uniffi_uacore_checksum_method_publickeyservice_sign() != 26881.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (lib.uniffi_uacore_checksum_method_publickeyservice_verify() != 3256.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        // The secure storage methods store, retrieve and delete are checked last.
        if (lib.uniffi_uacore_checksum_method_securestorageservice_store() != 40481.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (lib.uniffi_uacore_checksum_method_securestorageservice_retrieve() != 34347.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        if (lib.uniffi_uacore_checksum_method_securestorageservice_delete() != 36241.toShort()) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
        }
        // uniffiLib Loader
        val uniffiLib = Native.load(FfiCallHelper.libraryName(), UniffiLib::class.java)
        // Registration happens only after every check passed, and only on the mapping that is
        // returned, so readers of instance get a library whose callback interfaces are already
        // registered.
        uniffiCallbackInterfacePublicKeyService.register(uniffiLib)
        uniffiCallbackInterfaceSecureStorageService.register(uniffiLib)

        // Returns the second handle, uniffiLib, not the one used for checking.
        uniffiLib
    }
}
