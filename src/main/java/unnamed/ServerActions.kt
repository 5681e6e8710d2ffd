package unnamed

import app.config2.MainConfig
import app.location.servers.ServersPresenter

/** Presenter actions of the server list: stop the speed test; keep the speeds after a redraw. */
class ServerActions(@JvmField val kind: Int) : (ServersPresenter) -> Unit {
    override fun invoke(presenter: ServersPresenter) {
        when (kind) {
            0 -> presenter.mStopTest.set(true)
            // "key:ms;key:ms", the form LastSpeedsApplier reads back.
            else -> MainConfig.getInstance().saveSpeedTestResult(
                presenter.mLastSpeedMap.entries.joinToString(";") { "${it.key}:${it.value}" })
        }
    }

    companion object {
        @JvmField val stopTest = ServerActions(0)
        @JvmField val afterRefresh = ServerActions(1)
    }
}
