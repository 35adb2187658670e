/*
 * Defines the error types that UniversalAccessAccessory reports to its callers and the function
 * that produces them. Each suspend method of UniversalAccessAccessory catches any Throwable from
 * the generated accessory calls and passes it to newException before wrapping it in
 * Result.failure. newException turns a UaBaseException into the UniversalAccessException subclass
 * with the same name minus the Ua prefix, keeping only the text that FfiCallHelper.errorMessage
 * gives for it. Any other Throwable comes back unchanged, so a caller sees either one of these
 * sealed variants or the original non-native exception.
 */
package ai.telrebex.playground.security.uacore

/**
 * Because the class is sealed, its direct subclasses must live in this package and module, so a
 * when over a UniversalAccessException can be exhaustive without an else branch. message is
 * redeclared as a non-null String, so reading it on a variant never yields null, unlike
 * Throwable.message; the same text is also handed to the Exception constructor. The constructor
 * sets no cause, so the native exception cannot be reached from a variant.
 */
sealed class UniversalAccessException(
    override val message: String
) : Exception(message) {

    /**
     * newException builds this variant from a UaForeignFunctionInterfaceException. Every variant
     * below follows the same shape: one message parameter, passed straight to the sealed parent. A
     * subclass added here compiles even when newException has no branch for it, but then nothing
     * in this file ever creates it.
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

    /**
     * Built only from a UaInvalidParameter. The IllegalArgumentException that requireNotNull
     * throws in UniversalAccessAccessory.create when InitSettings.context is null is not a
     * UaBaseException, so it does not become this variant; newException returns it as the same
     * object, and the caller's Result.failure holds that IllegalArgumentException.
     */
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

    /**
     * Built from a UaSigningFailed. UniversalAccessAccessory.sign and its callback overload put
     * whatever newException returns into Result.failure, so when the native signing raises
     * UaSigningFailed, the caller receives this class rather than the Ua type.
     */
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

    /**
     * Last variant, built from a UaInvalidCallbackUrlScheme. Removing or renaming any variant in
     * this class breaks compilation of the newException branch that constructs it, so each such
     * change here also needs that branch edited.
     */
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
        // tag, so UaTokenExpired (tag 15) becomes UniversalAccessException.TokenExpired. Only
        // FfiCallHelper.errorMessage(e) is passed to the new exception's constructor, not e itself.
        when (e) {
            is UaForeignFunctionInterfaceException -> UniversalAccessException.ForeignFunctionInterfaceException(FfiCallHelper.errorMessage(e))
            is UaInternalException -> UniversalAccessException.InternalException(FfiCallHelper.errorMessage(e))
            is UaMissingRequiredOperation -> UniversalAccessException.MissingRequiredOperation(FfiCallHelper.errorMessage(e))
            is UaServerCommunicationException -> UniversalAccessException.ServerCommunicationException(FfiCallHelper.errorMessage(e))
            is UaServerCommunicationTimeout -> UniversalAccessException.ServerCommunicationTimeout(FfiCallHelper.errorMessage(e))
            is UaInvalidRequest -> UniversalAccessException.InvalidRequest(FfiCallHelper.errorMessage(e))
            is UaInvalidResponse -> UniversalAccessException.InvalidResponse(FfiCallHelper.errorMessage(e))
            is UaInvalidParameter -> UniversalAccessException.InvalidParameter(FfiCallHelper.errorMessage(e))
            is UaInvalidInstanceId -> UniversalAccessException.InvalidInstanceId(FfiCallHelper.errorMessage(e))
            is UaNoToken -> UniversalAccessException.NoToken(FfiCallHelper.errorMessage(e))
            is UaInvalidTokenKeySet -> UniversalAccessException.InvalidTokenKeySet(FfiCallHelper.errorMessage(e))
            is UaTokenKeySetLoadFailed -> UniversalAccessException.TokenKeySetLoadFailed(FfiCallHelper.errorMessage(e))
            is UaTokenKeyIdNotFound -> UniversalAccessException.TokenKeyIdNotFound(FfiCallHelper.errorMessage(e))
            is UaInvalidToken -> UniversalAccessException.InvalidToken(FfiCallHelper.errorMessage(e))
            is UaTokenExpired -> UniversalAccessException.TokenExpired(FfiCallHelper.errorMessage(e))
            is UaAuthenticationFailed -> UniversalAccessException.AuthenticationFailed(FfiCallHelper.errorMessage(e))
            is UaAccessDenied -> UniversalAccessException.AccessDenied(FfiCallHelper.errorMessage(e))
            is UaNotSupported -> UniversalAccessException.NotSupported(FfiCallHelper.errorMessage(e))
            is UaNotInitialized -> UniversalAccessException.NotInitialized(FfiCallHelper.errorMessage(e))
            is UaAlreadyInitialized -> UniversalAccessException.AlreadyInitialized(FfiCallHelper.errorMessage(e))
            is UaNoIdProviderSession -> UniversalAccessException.NoIdProviderSession(FfiCallHelper.errorMessage(e))
            is UaInactivated -> UniversalAccessException.Inactivated(FfiCallHelper.errorMessage(e))
            is UaUnauthorized -> UniversalAccessException.Unauthorized(FfiCallHelper.errorMessage(e))
            is UaInvalidCertificate -> UniversalAccessException.InvalidCertificate(FfiCallHelper.errorMessage(e))
            is UaInvalidSignature -> UniversalAccessException.InvalidSignature(FfiCallHelper.errorMessage(e))
            is UaVerifyingFailed -> UniversalAccessException.VerifyingFailed(FfiCallHelper.errorMessage(e))
            is UaKeyNotFound -> UniversalAccessException.KeyNotFound(FfiCallHelper.errorMessage(e))
            is UaKeyTagCreationFailed -> UniversalAccessException.KeyTagCreationFailed(FfiCallHelper.errorMessage(e))
            is UaKeyGenerationFailed -> UniversalAccessException.KeyGenerationFailed(FfiCallHelper.errorMessage(e))
            is UaExternalRepresentationCreationFailed -> UniversalAccessException.ExternalRepresentationCreationFailed(FfiCallHelper.errorMessage(e))
            is UaUnsupportedAlgorithm -> UniversalAccessException.UnsupportedAlgorithm(FfiCallHelper.errorMessage(e))
            is UaSigningFailed -> UniversalAccessException.SigningFailed(FfiCallHelper.errorMessage(e))
            is UaKeychainOperationFailed -> UniversalAccessException.KeychainOperationFailed(FfiCallHelper.errorMessage(e))
            is UaRetrievalOperationFailed -> UniversalAccessException.RetrievalOperationFailed(FfiCallHelper.errorMessage(e))
            is UaInsertionOperationFailed -> UniversalAccessException.InsertionOperationFailed(FfiCallHelper.errorMessage(e))
            is UaDeletionOperationFailed -> UniversalAccessException.DeletionOperationFailed(FfiCallHelper.errorMessage(e))
            is UaStartSessionFailed -> UniversalAccessException.StartSessionFailed(FfiCallHelper.errorMessage(e))
            is UaFlowCancelledOrFailed -> UniversalAccessException.FlowCancelledOrFailed(FfiCallHelper.errorMessage(e))
            is UaNoCallbackUrlReceived -> UniversalAccessException.NoCallbackUrlReceived(FfiCallHelper.errorMessage(e))
            is UaInvalidCallbackUrlScheme -> UniversalAccessException.InvalidCallbackUrlScheme(FfiCallHelper.errorMessage(e))
        }
    } else {
        // Any Throwable that is not a UaBaseException, such as an Error caught by the catch (e:
        // Throwable) blocks in UniversalAccessAccessory, is returned as the same object and is not
        // wrapped. A Result.failure can therefore hold types outside UniversalAccessException, and
        // a caller that matches only on the sealed class needs a fallback branch.
        e
    }
