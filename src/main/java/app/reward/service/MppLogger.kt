package app.reward.service

import kotlinx.coroutines.Job

/** The log tag of the connection's background work, and the reward countdown's running ticker. */
object MppLogger {
    @JvmField
    val instance = this

    @JvmStatic
    val tag = "MppLogger"

    var job: Job? = null

    @JvmStatic
    fun job(owner: MppLogger): Job? = owner.job
}
