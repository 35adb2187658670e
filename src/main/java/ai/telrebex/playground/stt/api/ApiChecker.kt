/*
 * Guards the public entry points with two checks that throw SecurityException on failure: one for
 * the STT service permission, one for privileged callers recognised by package name or system
 * flag. Both read only the passed Context, so they judge the hosting app itself, not any remote
 * caller.
 */
package ai.telrebex.playground.stt.api

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

object ApiChecker {
    private const val sttPermission = "telrebex.car.permission.STT_SERVICE"

    // Known assistant packages and system apps count as privileged
    private fun isPrivilegedApp(context: Context): Boolean {
        // Returns false only when the package name matches none of the six listed names and
        // FLAG_SYSTEM is clear; for example, an unlisted app installed in the system image still
        // passes.
        if (context.packageName != "ai.umos.ambientai" &&
            context.packageName != "ai.telrebex.ambientai" &&
            context.packageName != "ai.telrebex.playground.ambientai" &&
            context.packageName != "ai.umos.aiassistant.sw" &&
            context.packageName != "ai.telrebex.aiassistant.sw" &&
            context.packageName != "ai.telrebex.playground.aiassistant.sw" &&
            (context.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0
        ) {
            return false
        }
        return true
    }

    fun enforcePermission(context: Context) {
        if (context.checkSelfPermission(sttPermission) != PackageManager.PERMISSION_GRANTED) {
            throw SecurityException("Permission $sttPermission is required to perform this action.")
        }
    }

    fun enforcePrivilegedAccess(context: Context) {
        if (!isPrivilegedApp(context)) {
            throw SecurityException("This API is available only for privileged apps. requested app : ${context.packageName}")
        }
    }
}
