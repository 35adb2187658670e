/*
 * Throws SecurityException when a caller lacks a named permission. enforcePermission first
 * requires a system app, with one package exempt, and then checks the permission. Every check uses
 * the Context it is given, so the result depends on whose context is passed.
 */
package ai.telrebex.playground.navi.helper.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

object PermissionGuard {
    const val ROUTE_PERMISSION: String          = "telrebex.car.permission.NAVI_ROUTE"
    const val ROUTE_SEARCH_PERMISSION: String   = "telrebex.car.permission.NAVI_ROUTE_SEARCH"

    const val CUSTOM_MAP_PERMISSION: String     = "telrebex.car.permission.NAVI_CUSTOM_MAP"
    const val CUSTOM_ETC_PERMISSION: String     = "telrebex.car.permission.NAVI_CUSTOM_ETC"
    const val CUSTOM_ROUTE_PERMISSION: String   = "telrebex.car.permission.NAVI_CUSTOM_ROUTE"

    fun checkPermission(context: Context, permission: String) {
        if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw SecurityException("Permission [$permission] is required")
        }
    }

    // Dev app package name - excluded from system app check
    private const val DEV_APP_PACKAGE = "ai.telrebex.playground.sdk.navidevapp"

    private fun ensureSystemApp(context: Context) {
        // This package returns before any flags are read, so it passes whatever its flags are.
        if (context.packageName == DEV_APP_PACKAGE) return
        val flags = context.applicationInfo.flags
        val isSystem = (flags and ApplicationInfo.FLAG_SYSTEM) != 0
        if (!isSystem) {
            throw SecurityException("This API is only allowed for system apps (requested from ${context.packageName})")
        }
    }

    fun enforcePermission(context: Context, permission: String) {
        // The system-app check runs first, so a non-system caller fails with that message even if
        // it holds the permission.
        ensureSystemApp(context)
        checkPermission(context, permission)
    }
}
