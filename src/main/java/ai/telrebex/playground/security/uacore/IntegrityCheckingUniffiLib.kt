/*
 * JNA binding to native functions that each take no arguments and return a Short checksum for one
 * exported function or method. One more function returns the contract version as an Int. Under
 * JNA's default mapping, each Kotlin method name must match the native symbol name exactly, so
 * renaming a method breaks the lookup.
 */
package ai.telrebex.playground.security.uacore

import com.sun.jna.Library

interface IntegrityCheckingUniffiLib : Library {
    fun uniffi_uacore_checksum_func_accessory_clear(
    ): Short
    fun uniffi_uacore_checksum_func_accessory_create(
    ): Short
    fun uniffi_uacore_checksum_func_accessory_finalize(
    ): Short
    fun uniffi_uacore_checksum_func_accessory_get_certificate(
    ): Short
    fun uniffi_uacore_checksum_func_accessory_initialize(
    ): Short
    fun uniffi_uacore_checksum_func_accessory_set_environment(
    ): Short
    fun uniffi_uacore_checksum_func_accessory_sign(
    ): Short
    /**
     * Checksums for methods of the public key service and the secure storage service.
     */
    fun uniffi_uacore_checksum_method_publickeyservice_generate_key_pair(
    ): Short
    fun uniffi_uacore_checksum_method_publickeyservice_get_public_key(
    ): Short
    fun uniffi_uacore_checksum_method_publickeyservice_sign(
    ): Short
    fun uniffi_uacore_checksum_method_publickeyservice_verify(
    ): Short
    fun uniffi_uacore_checksum_method_securestorageservice_delete(
    ): Short
    fun uniffi_uacore_checksum_method_securestorageservice_retrieve(
    ): Short
    fun uniffi_uacore_checksum_method_securestorageservice_store(
    ): Short
    /**
     * Returns an Int, not a Short like every checksum function here.
     */
    fun ffi_uacore_uniffi_contract_version(
    ): Int
    fun uniffi_uacore_checksum_func_core_clear(
    ): Short
    fun uniffi_uacore_checksum_func_core_create(
    ): Short
    fun uniffi_uacore_checksum_func_core_finalize(
    ): Short
    fun uniffi_uacore_checksum_func_core_get_token(
    ): Short
    fun uniffi_uacore_checksum_func_core_initialize(
    ): Short
    fun uniffi_uacore_checksum_func_core_set_environment(
    ): Short
    fun uniffi_uacore_checksum_func_get_error_message(
    ): Short
}
