/*
 * Guards the SDK entry points with two checks, each throwing SecurityException on failure. One is
 * a runtime check for the TTS service permission. The other is a privilege check that accepts a
 * fixed set of package names, or any app flagged as a system app.
 */
package ai.telrebex.playground.tts.api

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

object ApiChecker {

    private const val ttsPermission = "telrebex.car.permission.TTS_SERVICE"

    private fun isPrivilegedApp(context: Context): Boolean {
        // Package names must match exactly; any other package passes only if its ApplicationInfo
        // carries FLAG_SYSTEM.
        return (context.packageName == "ai.umos.ambientai" || context.packageName == "ai.telrebex.ambientai"
                || context.packageName == "ai.telrebex.playground.ambientai"
                || context.packageName == "ai.umos.aiassistant.sw"
                || context.packageName == "ai.telrebex.aiassistant.sw"
                || context.packageName == "ai.telrebex.playground.aiassistant.sw"
                || (context.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0)
    }

    fun checkTtsPermission(context: Context) {
        if (context.checkSelfPermission(ttsPermission) != PackageManager.PERMISSION_GRANTED) {
            throw SecurityException("Permission $ttsPermission is required to perform this action.")
        }
    }

    fun requirePrivilegedApp(context: Context) {
        if (!isPrivilegedApp(context)) {
            throw SecurityException("This API is available only for privileged apps. requested app : ${context.packageName}")
        }
    }
}
