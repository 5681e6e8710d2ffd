package net.client

import android.app.Application

/** Holds the application for work that needs its context. */
class AppHolder(private val app: Application) {
    companion object {
        @JvmStatic
        fun getApp(holder: AppHolder) = holder.app
    }
}
