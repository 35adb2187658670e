package ai.telrebex.playground.security.uacore

fun String.hexToBytes(): ByteArray {
    // Odd lengths throw; pairs then parse base 16, so "ff" becomes byte -1.
    require(length % 2 == 0) { "Hex string must have an even length" }
    return chunked(2)
        .map { it.toInt(16).toByte() }
        .toByteArray()
}

/**
 * Formats each byte through SecureStorageServiceToHexFormatter, joined with no separator.
 */
fun ByteArray.toHex(): String = joinToString("", transform = SecureStorageServiceToHexFormatter)
