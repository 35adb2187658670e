/*
 * Wraps an Android Context in a single-field class with no further behavior.
 */
package ai.telrebex.playground.security.uacore

import android.content.Context

class AppContext(val context: Context)
