/*
 * Defines the Preferences key under which SessionTokenStorageImpl reads, writes and removes the
 * encrypted session token.
 */
package com.vallerel.picko.core.localstorage.session

import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Changing this name makes get() return null for tokens saved under the old name.
 */
internal val KeySessionToken = stringPreferencesKey("session_token")
