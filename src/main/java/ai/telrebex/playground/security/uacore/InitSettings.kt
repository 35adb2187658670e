/*
 * Mutable settings with a nullable Context and five app identity strings that default to empty.
 */
package ai.telrebex.playground.security.uacore

import android.content.Context

data class InitSettings(
    var context: Context? = null,
    var appId: String = "",
    var appKey: String = "",
    var appName: String = "",
    var appCode: String = "",
    var appDeveloperIdentity: String = ""
)
