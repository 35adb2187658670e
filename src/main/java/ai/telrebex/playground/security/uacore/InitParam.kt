package ai.telrebex.playground.security.uacore

/**
 * Data-class equality and hashCode cover all nine fields, including both service implementations
 * through their own equals.
 */
data class InitParam(
    /** Platform specific secure data storage implementation. */
    val secureStorageService: SecureStorageService,
    /** Platform specific public key services implementation. */
    val publicKeyService: PublicKeyService,
    /** Application Id. */
    val appId: String,
    /** Application key. */
    val appKey: String,
    /** Application name. */
    val appName: String,
    /** Application identifier. */
    val appIdentifier: String,
    /** Platform type. */
    val platform: String,
    /** Application code. */
    val appCode: String,
    /** Application developer identity. */
    val appDeveloperIdentity: String,
)
