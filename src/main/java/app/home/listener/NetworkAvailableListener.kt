package app.home.listener

/** The settings sync that runs once the network is there: the home screen is refreshed after it. */
class NetworkAvailableListener(private val presenter: ConnectPresenter) : (Boolean) -> Unit {
    override fun invoke(synced: Boolean) {
        if (synced) presenter.dispatch { it.refreshView() }
    }
}
