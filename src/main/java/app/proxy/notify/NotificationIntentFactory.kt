/*
 * Builds the PendingIntent that a notification uses to open activityClass with the notification
 * action.
 */
package app.proxy.notify

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import kotlin.reflect.KClass

internal class NotificationIntentFactory(
    val activityClass: KClass<*>
): (Context) -> PendingIntent {
    override fun invoke(context: Context): PendingIntent {
            val mainIntent = Intent(context, activityClass.java)
            // Brings an already running instance of the activity forward instead of starting
            // another.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            mainIntent.setAction("com.tools.proxy.free.notification")
            return PendingIntent.getActivity(context, 0, mainIntent, 0)
    }
}
