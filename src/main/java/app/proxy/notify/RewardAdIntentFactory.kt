package app.proxy.notify

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import kotlin.reflect.KClass

internal class RewardAdIntentFactory(
    val activityClass: KClass<*>
): (Context, Boolean, Boolean) -> PendingIntent {
    override fun invoke(context: Context, isRunout: Boolean, isNotEnough: Boolean): PendingIntent {
            val adIntent = Intent(context, activityClass.java)
            adIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            // The action keeps this intent distinct from the notification intent, which also uses
            // request code 0.
            adIntent.setAction("com.tools.proxy.free.LOAD_AD")
            adIntent.putExtra("is_run_out", isRunout)
            adIntent.putExtra("is_not_enough", isNotEnough)
            // Extras are not part of intent matching, so the update flag gives an existing
            // PendingIntent these flag values.
            return PendingIntent.getActivity(context, 0, adIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

}
