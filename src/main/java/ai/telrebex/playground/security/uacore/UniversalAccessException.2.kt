package ai.telrebex.playground.security.uacore

/** Wraps a raw UaBaseException into the corresponding UniversalAccessException subclass variant. */
internal fun newException(
    e: Throwable,
): Throwable =
    if (e is UaBaseException) {
        // This when is used as an expression with no else branch, so it must cover every
        // UaBaseException subtype. Adding a subtype without a matching branch here stops
        // compilation. Each branch builds the same-named UniversalAccessException variant, so
        // UaBaseException.TokenExpired becomes UniversalAccessException.TokenExpired. Only
        // FfiCallHelper.errorDetail(e) is passed to the new exception's constructor, not e itself.
        when (e) {
            is UaBaseException.ForeignFunctionInterfaceException -> UniversalAccessException.ForeignFunctionInterfaceException(FfiCallHelper.errorDetail(e))
            is UaBaseException.InternalException -> UniversalAccessException.InternalException(FfiCallHelper.errorDetail(e))
            is UaBaseException.MissingRequiredOperation -> UniversalAccessException.MissingRequiredOperation(FfiCallHelper.errorDetail(e))
            is UaBaseException.ServerCommunicationException -> UniversalAccessException.ServerCommunicationException(FfiCallHelper.errorDetail(e))
            is UaBaseException.ServerCommunicationTimeout -> UniversalAccessException.ServerCommunicationTimeout(FfiCallHelper.errorDetail(e))
            is UaBaseException.InvalidRequest -> UniversalAccessException.InvalidRequest(FfiCallHelper.errorDetail(e))
            is UaBaseException.InvalidResponse -> UniversalAccessException.InvalidResponse(FfiCallHelper.errorDetail(e))
            is UaBaseException.InvalidParameter -> UniversalAccessException.InvalidParameter(FfiCallHelper.errorDetail(e))
            is UaBaseException.InvalidInstanceId -> UniversalAccessException.InvalidInstanceId(FfiCallHelper.errorDetail(e))
            is UaBaseException.NoToken -> UniversalAccessException.NoToken(FfiCallHelper.errorDetail(e))
            is UaBaseException.InvalidTokenKeySet -> UniversalAccessException.InvalidTokenKeySet(FfiCallHelper.errorDetail(e))
            is UaBaseException.TokenKeySetLoadFailed -> UniversalAccessException.TokenKeySetLoadFailed(FfiCallHelper.errorDetail(e))
            is UaBaseException.TokenKeyIdNotFound -> UniversalAccessException.TokenKeyIdNotFound(FfiCallHelper.errorDetail(e))
            is UaBaseException.InvalidToken -> UniversalAccessException.InvalidToken(FfiCallHelper.errorDetail(e))
            is UaBaseException.TokenExpired -> UniversalAccessException.TokenExpired(FfiCallHelper.errorDetail(e))
            is UaBaseException.AuthenticationFailed -> UniversalAccessException.AuthenticationFailed(FfiCallHelper.errorDetail(e))
            is UaBaseException.AccessDenied -> UniversalAccessException.AccessDenied(FfiCallHelper.errorDetail(e))
            is UaBaseException.NotSupported -> UniversalAccessException.NotSupported(FfiCallHelper.errorDetail(e))
            is UaBaseException.NotInitialized -> UniversalAccessException.NotInitialized(FfiCallHelper.errorDetail(e))
            is UaBaseException.AlreadyInitialized -> UniversalAccessException.AlreadyInitialized(FfiCallHelper.errorDetail(e))
            is UaBaseException.NoIdProviderSession -> UniversalAccessException.NoIdProviderSession(FfiCallHelper.errorDetail(e))
            is UaBaseException.Inactivated -> UniversalAccessException.Inactivated(FfiCallHelper.errorDetail(e))
            is UaBaseException.Unauthorized -> UniversalAccessException.Unauthorized(FfiCallHelper.errorDetail(e))
            is UaBaseException.InvalidCertificate -> UniversalAccessException.InvalidCertificate(FfiCallHelper.errorDetail(e))
            is UaBaseException.InvalidSignature -> UniversalAccessException.InvalidSignature(FfiCallHelper.errorDetail(e))
            is UaBaseException.VerifyingFailed -> UniversalAccessException.VerifyingFailed(FfiCallHelper.errorDetail(e))
            is UaBaseException.KeyNotFound -> UniversalAccessException.KeyNotFound(FfiCallHelper.errorDetail(e))
            is UaBaseException.KeyTagCreationFailed -> UniversalAccessException.KeyTagCreationFailed(FfiCallHelper.errorDetail(e))
            is UaBaseException.KeyGenerationFailed -> UniversalAccessException.KeyGenerationFailed(FfiCallHelper.errorDetail(e))
            is UaBaseException.ExternalRepresentationCreationFailed -> UniversalAccessException.ExternalRepresentationCreationFailed(FfiCallHelper.errorDetail(e))
            is UaBaseException.UnsupportedAlgorithm -> UniversalAccessException.UnsupportedAlgorithm(FfiCallHelper.errorDetail(e))
            is UaBaseException.SigningFailed -> UniversalAccessException.SigningFailed(FfiCallHelper.errorDetail(e))
            is UaBaseException.KeychainOperationFailed -> UniversalAccessException.KeychainOperationFailed(FfiCallHelper.errorDetail(e))
            is UaBaseException.RetrievalOperationFailed -> UniversalAccessException.RetrievalOperationFailed(FfiCallHelper.errorDetail(e))
            is UaBaseException.InsertionOperationFailed -> UniversalAccessException.InsertionOperationFailed(FfiCallHelper.errorDetail(e))
            is UaBaseException.DeletionOperationFailed -> UniversalAccessException.DeletionOperationFailed(FfiCallHelper.errorDetail(e))
            is UaBaseException.StartSessionFailed -> UniversalAccessException.StartSessionFailed(FfiCallHelper.errorDetail(e))
            is UaBaseException.FlowCancelledOrFailed -> UniversalAccessException.FlowCancelledOrFailed(FfiCallHelper.errorDetail(e))
            is UaBaseException.NoCallbackUrlReceived -> UniversalAccessException.NoCallbackUrlReceived(FfiCallHelper.errorDetail(e))
            is UaBaseException.InvalidCallbackUrlScheme -> UniversalAccessException.InvalidCallbackUrlScheme(FfiCallHelper.errorDetail(e))
        }
    } else {
        // Any Throwable that is not a UaBaseException is returned unchanged. Callers can therefore
        // still receive types outside UniversalAccessException, which is why the return type is
        // Throwable.
        e
    }
