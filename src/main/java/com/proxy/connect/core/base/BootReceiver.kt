package com.proxy.connect.core.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.proxy.notify.AppSettings
import com.proxy.connect.core.bg.BaseService

/** After a reboot, starts the VPN again when it was connected before. */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED &&
            AppSettings.getServiceState().state == BaseService.State.Connected) {
            AppSettings.startService()
        }
    }
}
