/*
 * Table of four callback slots that native code uses to reach a SecureStorageService implemented
 * in Kotlin: store, retrieve, delete and uniffiFree. FieldOrder sets the struct layout, which must
 * match what uniffi_uacore_fn_init_callback_vtable_securestorageservice expects.
 */
package ai.telrebex.playground.security.uacore

import com.sun.jna.Structure

@Structure.FieldOrder("store", "retrieve", "delete", "uniffiFree")
internal open class UniffiVTableCallbackInterfaceSecureStorageService(
    @JvmField public var store: UniffiCallbackInterfaceSecureStorageServiceMethod0? = null,
    @JvmField public var retrieve: UniffiCallbackInterfaceSecureStorageServiceMethod1? = null,
    @JvmField public var delete: UniffiCallbackInterfaceSecureStorageServiceMethod2? = null,
    @JvmField public var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {
    /**
     * Copies every slot reference from other, so null slots in other become null here too.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceSecureStorageService) {
        store = other.store
        retrieve = other.retrieve
        delete = other.delete
        uniffiFree = other.uniffiFree
    }

    public class UniffiByValue(
        `store`: UniffiCallbackInterfaceSecureStorageServiceMethod0? = null,
        `retrieve`: UniffiCallbackInterfaceSecureStorageServiceMethod1? = null,
        `delete`: UniffiCallbackInterfaceSecureStorageServiceMethod2? = null,
        `uniffiFree`: UniffiCallbackInterfaceFree? = null,
    ) : UniffiVTableCallbackInterfaceSecureStorageService(
            `store`,
            `retrieve`,
            `delete`,
            `uniffiFree`,
        ),
    Structure.ByValue
}
