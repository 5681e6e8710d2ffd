package app.proxy.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** A receiver that hands each broadcast to the function. */
fun broadcastReceiver(callback: (Context, Intent) -> Unit): BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) = callback(context, intent)
}
