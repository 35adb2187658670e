/*
 * Formats one byte as two lowercase hex digits, with negative bytes taken as unsigned: 10 gives
 * "0a" and -1 gives "ff".
 */
package ai.telrebex.playground.security.uacore

internal object SecureStorageServiceToHexFormatter: (Byte) -> CharSequence {
    override fun invoke(it: Byte) = "%02x".format(it)
}
