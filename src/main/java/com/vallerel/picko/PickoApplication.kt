/*
 * Runs Hilt's generated onCreate first, then plants Timber's debug tree for later log calls.
 */
package com.vallerel.picko

import android.app.Application
import dagger.hilt.android.HiltAndroidApp
import timber.log.Timber

@HiltAndroidApp(Application::class)
class PickoApplication : Hilt_PickoApplication() {

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
    }
}
