package app.home.listener

import com.freevpn.fast.unlimited.proxy.R

/** Tells the user the reward time just granted, and shows the time left. */
class RewardTimeAction(private val seconds: Int) : (ConnectCallback) -> Unit {
    override fun invoke(view: ConnectCallback) {
        view.showMessage(view.activity.getString(R.string.reward_time_added, seconds / 60))
        view.updateRemainingTime(0)
    }
}
