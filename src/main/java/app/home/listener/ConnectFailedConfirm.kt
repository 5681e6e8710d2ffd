package app.home.listener

/** A connect failure held until the connect ad is done; then the failure is handled. */
class ConnectFailedConfirm(
    private val presenter: ConnectPresenter,
    private val code: Int,
    private val smart: Boolean,
    private val incentive: Boolean,
    private val connectTime: String,
    private val ip: String?,
    private val start: Long
) : () -> Unit {
    override fun invoke() = presenter.handleConnectFailure(code, smart, incentive, connectTime, ip, start)
}
