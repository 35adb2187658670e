/*
 * JNA callback type taking one handle; native code invokes its callback method.
 */
package ai.telrebex.playground.security.uacore

internal interface UniffiCallbackInterfaceFree: com.sun.jna.Callback {
    fun callback(handle: Long)
}
