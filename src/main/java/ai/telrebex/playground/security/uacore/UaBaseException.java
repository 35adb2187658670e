/*
 * Root of the uacore error types, as a sealed checked exception: only the listed Ua subclasses may
 * extend it. The class itself stores no state apart from one static error handler.
 */
package ai.telrebex.playground.security.uacore;

public abstract sealed class UaBaseException extends Exception
        permits UaInvalidResponse, UaInvalidSignature, UaInvalidToken, UaInvalidTokenKeySet, UaKeyGenerationFailed, UaKeyNotFound, UaKeyTagCreationFailed, UaKeychainOperationFailed, UaMissingRequiredOperation, UaNoCallbackUrlReceived, UaAccessDenied, UaNoIdProviderSession, UaAlreadyInitialized, UaNoToken, UaAuthenticationFailed, UaNotInitialized, UaDeletionOperationFailed, UaNotSupported, UaRetrievalOperationFailed, UaExternalRepresentationCreationFailed, UaServerCommunicationException, UaFlowCancelledOrFailed, UaServerCommunicationTimeout, UaForeignFunctionInterfaceException, UaSigningFailed, UaInactivated, UaStartSessionFailed, UaInsertionOperationFailed, UaTokenExpired, UaInternalException, UaTokenKeyIdNotFound, UaInvalidCallbackUrlScheme, UaTokenKeySetLoadFailed, UaInvalidCertificate, UaUnauthorized, UaInvalidInstanceId, UaUnsupportedAlgorithm, UaInvalidParameter, UaVerifyingFailed, UaInvalidRequest {
    /**
     * A single ErrorBufferReaderImpl, created when the class is initialised and shared by every
     * subclass.
     */
    public static final ErrorBufferReaderImpl ERROR_HANDLER = new ErrorBufferReaderImpl();

    // The int argument is ignored; subclasses pass it through to the no-arg constructor.
    public UaBaseException(int i) {
        this();
    }

    /**
     * Sets no fields, so an instance made through either constructor holds no extra data.
     */
    public UaBaseException() {
    }
}
