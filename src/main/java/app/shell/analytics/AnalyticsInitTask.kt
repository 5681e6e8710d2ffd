package app.shell.analytics

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The background start of analytics: the Firebase tracker sends the user properties. */
class AnalyticsInitTask(private val analytics: Analytics, completion: Continuation<*>?) :
    (CoroutineScope, Continuation<*>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<*>): Any? {
        analytics.resetFirebase()
        return Unit
    }
}
