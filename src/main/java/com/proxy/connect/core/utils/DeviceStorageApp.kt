/*
 * Runs an Application on device-protected storage by attaching a context built from the given one,
 * and returns itself as its own application context.
 */
package com.proxy.connect.core.utils

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Application
import android.content.Context
import android.os.Build

@SuppressLint("Registered")
@TargetApi(Build.VERSION_CODES.N)
class DeviceStorageApp(base: Context) : Application() {
    init {
        attachBaseContext(base.createDeviceProtectedStorageContext())
    }

    override fun getApplicationContext() = this
}
