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

/** Wraps a raw UaBaseException into the corresponding UniversalAccessException subclass variant. */
internal fun newException(
    e: Throwable,
): Throwable =
    if (e is UaBaseException) {
        // This when is used as an expression with no else branch, so it must cover every
        // UaBaseException subtype. Adding a subtype without a matching branch here stops
        // compilation. Each branch builds the UniversalAccessException variant of the class's error
        // tag, so UaException29 (tag 15) becomes UniversalAccessException.TokenExpired. Only
        // FfiCallHelper.errorMessage(e) is passed to the new exception's constructor, not e itself.
        when (e) {
            is UaException24 -> UniversalAccessException.ForeignFunctionInterfaceException(FfiCallHelper.errorMessage(e))
            is UaException30 -> UniversalAccessException.InternalException(FfiCallHelper.errorMessage(e))
            is UaException09 -> UniversalAccessException.MissingRequiredOperation(FfiCallHelper.errorMessage(e))
            is UaException21 -> UniversalAccessException.ServerCommunicationException(FfiCallHelper.errorMessage(e))
            is UaException23 -> UniversalAccessException.ServerCommunicationTimeout(FfiCallHelper.errorMessage(e))
            is UaException40 -> UniversalAccessException.InvalidRequest(FfiCallHelper.errorMessage(e))
            is UaException01 -> UniversalAccessException.InvalidResponse(FfiCallHelper.errorMessage(e))
            is UaException38 -> UniversalAccessException.InvalidParameter(FfiCallHelper.errorMessage(e))
            is UaException36 -> UniversalAccessException.InvalidInstanceId(FfiCallHelper.errorMessage(e))
            is UaException14 -> UniversalAccessException.NoToken(FfiCallHelper.errorMessage(e))
            is UaException04 -> UniversalAccessException.InvalidTokenKeySet(FfiCallHelper.errorMessage(e))
            is UaException33 -> UniversalAccessException.TokenKeySetLoadFailed(FfiCallHelper.errorMessage(e))
            is UaException31 -> UniversalAccessException.TokenKeyIdNotFound(FfiCallHelper.errorMessage(e))
            is UaException03 -> UniversalAccessException.InvalidToken(FfiCallHelper.errorMessage(e))
            is UaException29 -> UniversalAccessException.TokenExpired(FfiCallHelper.errorMessage(e))
            is UaException15 -> UniversalAccessException.AuthenticationFailed(FfiCallHelper.errorMessage(e))
            is UaException11 -> UniversalAccessException.AccessDenied(FfiCallHelper.errorMessage(e))
            is UaException18 -> UniversalAccessException.NotSupported(FfiCallHelper.errorMessage(e))
            is UaException16 -> UniversalAccessException.NotInitialized(FfiCallHelper.errorMessage(e))
            is UaException13 -> UniversalAccessException.AlreadyInitialized(FfiCallHelper.errorMessage(e))
            is UaException12 -> UniversalAccessException.NoIdProviderSession(FfiCallHelper.errorMessage(e))
            is UaException26 -> UniversalAccessException.Inactivated(FfiCallHelper.errorMessage(e))
            is UaException35 -> UniversalAccessException.Unauthorized(FfiCallHelper.errorMessage(e))
            is UaException34 -> UniversalAccessException.InvalidCertificate(FfiCallHelper.errorMessage(e))
            is UaException02 -> UniversalAccessException.InvalidSignature(FfiCallHelper.errorMessage(e))
            is UaException39 -> UniversalAccessException.VerifyingFailed(FfiCallHelper.errorMessage(e))
            is UaException06 -> UniversalAccessException.KeyNotFound(FfiCallHelper.errorMessage(e))
            is UaException07 -> UniversalAccessException.KeyTagCreationFailed(FfiCallHelper.errorMessage(e))
            is UaException05 -> UniversalAccessException.KeyGenerationFailed(FfiCallHelper.errorMessage(e))
            is UaException20 -> UniversalAccessException.ExternalRepresentationCreationFailed(FfiCallHelper.errorMessage(e))
            is UaException37 -> UniversalAccessException.UnsupportedAlgorithm(FfiCallHelper.errorMessage(e))
            is UaException25 -> UniversalAccessException.SigningFailed(FfiCallHelper.errorMessage(e))
            is UaException08 -> UniversalAccessException.KeychainOperationFailed(FfiCallHelper.errorMessage(e))
            is UaException19 -> UniversalAccessException.RetrievalOperationFailed(FfiCallHelper.errorMessage(e))
            is UaException28 -> UniversalAccessException.InsertionOperationFailed(FfiCallHelper.errorMessage(e))
            is UaException17 -> UniversalAccessException.DeletionOperationFailed(FfiCallHelper.errorMessage(e))
            is UaException27 -> UniversalAccessException.StartSessionFailed(FfiCallHelper.errorMessage(e))
            is UaException22 -> UniversalAccessException.FlowCancelledOrFailed(FfiCallHelper.errorMessage(e))
            is UaException10 -> UniversalAccessException.NoCallbackUrlReceived(FfiCallHelper.errorMessage(e))
            is UaException32 -> UniversalAccessException.InvalidCallbackUrlScheme(FfiCallHelper.errorMessage(e))
        }
    } else {
        // Any Throwable that is not a UaBaseException is returned unchanged. Callers can therefore
        // still receive types outside UniversalAccessException, which is why the return type is
        // Throwable.
        e
    }
