/*
 * Defines the boolean preference key, named onboarding_shown, that marks onboarding as seen.
 */
@file:JvmName("OnboardingStorageImplKt")

package com.vallerel.picko.core.localstorage.onboarding

import androidx.datastore.preferences.core.booleanPreferencesKey

internal val KeyOnboardingShown = booleanPreferencesKey("onboarding_shown")
