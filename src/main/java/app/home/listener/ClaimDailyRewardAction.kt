/*
 * Asks the given presenter to schedule an automatic disconnect, passing 600.
 */
package app.home.listener

object ClaimDailyRewardAction : (ConnectPresenter) -> Unit {
    override fun invoke(presenter: ConnectPresenter) {
        presenter.scheduleAutoDisconnect(600)
    }
}
