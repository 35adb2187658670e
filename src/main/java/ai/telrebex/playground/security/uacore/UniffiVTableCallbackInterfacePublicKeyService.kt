/*
 * Table of Kotlin callbacks through which native code calls a PublicKeyService implemented on the
 * JVM side, with one slot per method plus uniffiFree. FieldOrder fixes the memory layout, so
 * reordering the fields breaks the match with the native table. The table is handed over through
 * uniffi_uacore_fn_init_callback_vtable_publickeyservice.
 */
package ai.telrebex.playground.security.uacore

import com.sun.jna.Structure

@Structure.FieldOrder("generateKeyPair", "getPublicKey", "sign", "verify", "uniffiFree")
internal open class UniffiVTableCallbackInterfacePublicKeyService(
    @JvmField public var generateKeyPair: UniffiCallbackInterfacePublicKeyServiceMethod0? = null,
    @JvmField public var getPublicKey: UniffiCallbackInterfacePublicKeyServiceMethod1? = null,
    @JvmField public var sign: UniffiCallbackInterfacePublicKeyServiceMethod2? = null,
    @JvmField public var verify: UniffiCallbackInterfacePublicKeyServiceMethod3? = null,
    @JvmField public var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {
    /**
     * Assigns all five slots, so this table then shares other's callback objects, and null slots
     * stay null.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfacePublicKeyService) {
        generateKeyPair = other.generateKeyPair
        getPublicKey = other.getPublicKey
        sign = other.sign
        verify = other.verify
        uniffiFree = other.uniffiFree
    }

    public class UniffiByValue(
        `generateKeyPair`: UniffiCallbackInterfacePublicKeyServiceMethod0? = null,
        `getPublicKey`: UniffiCallbackInterfacePublicKeyServiceMethod1? = null,
        `sign`: UniffiCallbackInterfacePublicKeyServiceMethod2? = null,
        `verify`: UniffiCallbackInterfacePublicKeyServiceMethod3? = null,
        `uniffiFree`: UniffiCallbackInterfaceFree? = null,
    ) : UniffiVTableCallbackInterfacePublicKeyService(
            `generateKeyPair`,
            `getPublicKey`,
            `sign`,
            `verify`,
            `uniffiFree`,
        ),
    Structure.ByValue
}
