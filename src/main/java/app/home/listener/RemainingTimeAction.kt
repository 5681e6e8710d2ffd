package app.home.listener

/** The service's remaining time, in ms, shown on the home screen. */
class RemainingTimeAction(private val ms: Long) : (ConnectCallback) -> Unit {
    override fun invoke(view: ConnectCallback) = view.updateRemainingTime(ms)
}
