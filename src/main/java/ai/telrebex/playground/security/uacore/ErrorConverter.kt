/*
 * Converts the native error enum to and from UaBaseException subclasses through a byte buffer.
 * Each variant is encoded as a single 4-byte integer tag with no payload, so read, write and
 * allocationSize must agree on one tag per subclass. read turns a tag back into a fresh exception,
 * write emits the tag, and allocationSize reports the fixed 4 bytes that write needs. No message
 * or field is written, so only the variant's type survives a round trip.
 */
package ai.telrebex.playground.security.uacore

import java.nio.ByteBuffer

public object ErrorConverter : FfiConverterRustBuffer<UaBaseException> {
    /**
     * Consumes exactly 4 bytes from the buffer's current position and builds a new exception
     * instance, so a caller reading further values continues right after the tag.
     */
    override fun read(buf: ByteBuffer): UaBaseException {
        // The tag is read as a signed int in the buffer's byte order, so a tag written in the
        // other byte order matches no branch and ends in the else throw.
        return when(buf.getInt()) {
            // Tags follow this list's order. Tag 1 is UaForeignFunctionInterfaceException, and
            // tag 40 is UaInvalidCallbackUrlScheme.
            1 -> UaForeignFunctionInterfaceException()
            // Worked example: the bytes 00 00 00 02 in the default big-endian order give 2 here,
            // which builds a new UaInternalException.
            2 -> UaInternalException()
            3 -> UaMissingRequiredOperation()
            4 -> UaServerCommunicationException()
            5 -> UaServerCommunicationTimeout()
            6 -> UaInvalidRequest()
            7 -> UaInvalidResponse()
            8 -> UaInvalidParameter()
            9 -> UaInvalidInstanceId()
            10 -> UaNoToken()
            11 -> UaInvalidTokenKeySet()
            12 -> UaTokenKeySetLoadFailed()
            13 -> UaTokenKeyIdNotFound()
            14 -> UaInvalidToken()
            15 -> UaTokenExpired()
            16 -> UaAuthenticationFailed()
            // Tag 17 here and putInt(17) for UaAccessDenied in write must stay paired; changing
            // only one side makes errors come back as a different subclass.
            17 -> UaAccessDenied()
            18 -> UaNotSupported()
            19 -> UaNotInitialized()
            20 -> UaAlreadyInitialized()
            21 -> UaNoIdProviderSession()
            22 -> UaInactivated()
            23 -> UaUnauthorized()
            24 -> UaInvalidCertificate()
            25 -> UaInvalidSignature()
            26 -> UaVerifyingFailed()
            27 -> UaKeyNotFound()
            28 -> UaKeyTagCreationFailed()
            29 -> UaKeyGenerationFailed()
            30 -> UaExternalRepresentationCreationFailed()
            31 -> UaUnsupportedAlgorithm()
            32 -> UaSigningFailed()
            33 -> UaKeychainOperationFailed()
            34 -> UaRetrievalOperationFailed()
            35 -> UaInsertionOperationFailed()
            36 -> UaDeletionOperationFailed()
            37 -> UaStartSessionFailed()
            38 -> UaFlowCancelledOrFailed()
            39 -> UaNoCallbackUrlReceived()
            // Any tag outside 1..40, including 0 and negatives, falls to the else branch, which
            // throws a RuntimeException rather than a UaBaseException subclass.
            40 -> UaInvalidCallbackUrlScheme()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * No variant has fields, so every branch is the same 4 bytes for the tag, and a buffer sized
     * from this holds exactly one write call.
     */
    override fun allocationSize(value: UaBaseException): ULong {
        // This when has no else branch, so it has to cover every subclass of UaBaseException; a
        // new subclass will not compile here until it gets a size, and it also needs a tag in read
        // and write.
        return when(value) {
            is UaForeignFunctionInterfaceException -> 4UL
            is UaInternalException -> 4UL
            is UaMissingRequiredOperation -> 4UL
            is UaServerCommunicationException -> 4UL
            is UaServerCommunicationTimeout -> 4UL
            is UaInvalidRequest -> 4UL
            is UaInvalidResponse -> 4UL
            is UaInvalidParameter -> 4UL
            is UaInvalidInstanceId -> 4UL
            is UaNoToken -> 4UL
            is UaInvalidTokenKeySet -> 4UL
            is UaTokenKeySetLoadFailed -> 4UL
            is UaTokenKeyIdNotFound -> 4UL
            is UaInvalidToken -> 4UL
            is UaTokenExpired -> 4UL
            is UaAuthenticationFailed -> 4UL
            is UaAccessDenied -> 4UL
            is UaNotSupported -> 4UL
            is UaNotInitialized -> 4UL
            is UaAlreadyInitialized -> 4UL
            is UaNoIdProviderSession -> 4UL
            is UaInactivated -> 4UL
            is UaUnauthorized -> 4UL
            is UaInvalidCertificate -> 4UL
            is UaInvalidSignature -> 4UL
            is UaVerifyingFailed -> 4UL
            is UaKeyNotFound -> 4UL
            is UaKeyTagCreationFailed -> 4UL
            is UaKeyGenerationFailed -> 4UL
            is UaExternalRepresentationCreationFailed -> 4UL
            is UaUnsupportedAlgorithm -> 4UL
            is UaSigningFailed -> 4UL
            is UaKeychainOperationFailed -> 4UL
            is UaRetrievalOperationFailed -> 4UL
            is UaInsertionOperationFailed -> 4UL
            is UaDeletionOperationFailed -> 4UL
            is UaStartSessionFailed -> 4UL
            is UaFlowCancelledOrFailed -> 4UL
            is UaNoCallbackUrlReceived -> 4UL
            is UaInvalidCallbackUrlScheme -> 4UL
        }
    }

    /**
     * Writes the 4-byte tag at the buffer's current position and advances it by 4; if fewer than
     * allocationSize(value) bytes remain, putInt throws BufferOverflowException.
     */
    override fun write(value: UaBaseException, buf: ByteBuffer) {
        when(value) {
            is UaForeignFunctionInterfaceException -> {
                // Tag 1 matches the first branch in read, so a UaForeignFunctionInterfaceException
                // that is written and then read back comes out as the same subclass.
                buf.putInt(1)
                // Each branch ends in Unit so every arm of the when has the same type; the value
                // is discarded.
                Unit
            }
            is UaInternalException -> {
                buf.putInt(2)
                Unit
            }
            is UaMissingRequiredOperation -> {
                buf.putInt(3)
                Unit
            }
            is UaServerCommunicationException -> {
                buf.putInt(4)
                Unit
            }
            is UaServerCommunicationTimeout -> {
                buf.putInt(5)
                Unit
            }
            is UaInvalidRequest -> {
                buf.putInt(6)
                Unit
            }
            is UaInvalidResponse -> {
                buf.putInt(7)
                Unit
            }
            is UaInvalidParameter -> {
                buf.putInt(8)
                Unit
            }
            is UaInvalidInstanceId -> {
                buf.putInt(9)
                Unit
            }
            is UaNoToken -> {
                buf.putInt(10)
                Unit
            }
            is UaInvalidTokenKeySet -> {
                buf.putInt(11)
                Unit
            }
            is UaTokenKeySetLoadFailed -> {
                buf.putInt(12)
                Unit
            }
            is UaTokenKeyIdNotFound -> {
                buf.putInt(13)
                Unit
            }
            is UaInvalidToken -> {
                buf.putInt(14)
                Unit
            }
            is UaTokenExpired -> {
                // Example: UaTokenExpired writes 00 00 00 0F in big-endian order, and read maps 15
                // back to UaTokenExpired.
                buf.putInt(15)
                Unit
            }
            is UaAuthenticationFailed -> {
                buf.putInt(16)
                Unit
            }
            is UaAccessDenied -> {
                buf.putInt(17)
                Unit
            }
            is UaNotSupported -> {
                buf.putInt(18)
                Unit
            }
            is UaNotInitialized -> {
                buf.putInt(19)
                Unit
            }
            is UaAlreadyInitialized -> {
                buf.putInt(20)
                Unit
            }
            is UaNoIdProviderSession -> {
                buf.putInt(21)
                Unit
            }
            is UaInactivated -> {
                buf.putInt(22)
                Unit
            }
            is UaUnauthorized -> {
                buf.putInt(23)
                Unit
            }
            is UaInvalidCertificate -> {
                buf.putInt(24)
                Unit
            }
            is UaInvalidSignature -> {
                buf.putInt(25)
                Unit
            }
            is UaVerifyingFailed -> {
                buf.putInt(26)
                Unit
            }
            is UaKeyNotFound -> {
                buf.putInt(27)
                Unit
            }
            is UaKeyTagCreationFailed -> {
                buf.putInt(28)
                Unit
            }
            is UaKeyGenerationFailed -> {
                buf.putInt(29)
                Unit
            }
            is UaExternalRepresentationCreationFailed -> {
                buf.putInt(30)
                Unit
            }
            is UaUnsupportedAlgorithm -> {
                buf.putInt(31)
                Unit
            }
            is UaSigningFailed -> {
                buf.putInt(32)
                Unit
            }
            is UaKeychainOperationFailed -> {
                buf.putInt(33)
                Unit
            }
            is UaRetrievalOperationFailed -> {
                buf.putInt(34)
                Unit
            }
            is UaInsertionOperationFailed -> {
                buf.putInt(35)
                Unit
            }
            is UaDeletionOperationFailed -> {
                buf.putInt(36)
                Unit
            }
            is UaStartSessionFailed -> {
                buf.putInt(37)
                Unit
            }
            is UaFlowCancelledOrFailed -> {
                buf.putInt(38)
                Unit
            }
            is UaNoCallbackUrlReceived -> {
                buf.putInt(39)
                Unit
            }
            is UaInvalidCallbackUrlScheme -> {
                // 40 is the highest tag and matches the last branch in read; the next free tag on
                // both sides is 41.
                buf.putInt(40)
                Unit
            }
        }
    }

}
