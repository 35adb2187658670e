package ai.telrebex.playground.security.uacore

/**
 * Sealed, so a `when` over the subclasses can be exhaustive without an else branch. The message is
 * redeclared as a non-null String, so callers never get null from it.
 */
sealed class UniversalAccessException(
    override val message: String
) : Exception(message) {

    /**
     * Every subclass carries only a message string. Callers can tell failures apart only by
     * subclass type, so renaming or merging a subclass changes what callers can match on.
     */
    class ForeignFunctionInterfaceException(
        message: String
    ) : UniversalAccessException(message)

    class InternalException(
        message: String
    ) : UniversalAccessException(message)

    class MissingRequiredOperation(
        message: String
    ) : UniversalAccessException(message)

    class ServerCommunicationException(
        message: String
    ) : UniversalAccessException(message)

    class ServerCommunicationTimeout(
        message: String
    ) : UniversalAccessException(message)

    class InvalidRequest(
        message: String
    ) : UniversalAccessException(message)

    class InvalidResponse(
        message: String
    ) : UniversalAccessException(message)

    class InvalidParameter(
        message: String
    ) : UniversalAccessException(message)

    class InvalidInstanceId(
        message: String
    ) : UniversalAccessException(message)

    class NoToken(
        message: String
    ) : UniversalAccessException(message)

    class InvalidTokenKeySet(
        message: String
    ) : UniversalAccessException(message)

    class TokenKeySetLoadFailed(
        message: String
    ) : UniversalAccessException(message)

    class TokenKeyIdNotFound(
        message: String
    ) : UniversalAccessException(message)

    class InvalidToken(
        message: String
    ) : UniversalAccessException(message)

    class TokenExpired(
        message: String
    ) : UniversalAccessException(message)

    class AuthenticationFailed(
        message: String
    ) : UniversalAccessException(message)

    class AccessDenied(
        message: String
    ) : UniversalAccessException(message)

    class NotSupported(
        message: String
    ) : UniversalAccessException(message)

    /**
     * Together with AlreadyInitialized, this separates calling an operation before initialization
     * from repeating initialization. Each needs its own recovery.
     */
    class NotInitialized(
        message: String
    ) : UniversalAccessException(message)

    class AlreadyInitialized(
        message: String
    ) : UniversalAccessException(message)

    class NoIdProviderSession(
        message: String
    ) : UniversalAccessException(message)

    class Inactivated(
        message: String
    ) : UniversalAccessException(message)

    class Unauthorized(
        message: String
    ) : UniversalAccessException(message)

    class InvalidCertificate(
        message: String
    ) : UniversalAccessException(message)

    class InvalidSignature(
        message: String
    ) : UniversalAccessException(message)

    class VerifyingFailed(
        message: String
    ) : UniversalAccessException(message)

    class KeyNotFound(
        message: String
    ) : UniversalAccessException(message)

    class KeyTagCreationFailed(
        message: String
    ) : UniversalAccessException(message)

    class KeyGenerationFailed(
        message: String
    ) : UniversalAccessException(message)

    class ExternalRepresentationCreationFailed(
        message: String
    ) : UniversalAccessException(message)

    class UnsupportedAlgorithm(
        message: String
    ) : UniversalAccessException(message)

    class SigningFailed(
        message: String
    ) : UniversalAccessException(message)

    class KeychainOperationFailed(
        message: String
    ) : UniversalAccessException(message)

    class RetrievalOperationFailed(
        message: String
    ) : UniversalAccessException(message)

    class InsertionOperationFailed(
        message: String
    ) : UniversalAccessException(message)

    class DeletionOperationFailed(
        message: String
    ) : UniversalAccessException(message)

    class StartSessionFailed(
        message: String
    ) : UniversalAccessException(message)

    class FlowCancelledOrFailed(
        message: String
    ) : UniversalAccessException(message)

    class NoCallbackUrlReceived(
        message: String
    ) : UniversalAccessException(message)

    class InvalidCallbackUrlScheme(
        message: String
    ) : UniversalAccessException(message)
}
