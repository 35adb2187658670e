/*
 * Reports whether the given permission is currently granted to the app behind the context; any
 * other result, including denied, gives false.
 */
package ai.telrebex.playground.location.fused.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionChecker {
    fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
