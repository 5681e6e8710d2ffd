/*
 * Maps a kind number to a single call on the connection view. The companion holds one shared
 * instance for each kind from 0 to 14, so callers reuse those instead of building new ones.
 * Several kinds make the same call: 0 and 1 disable connect, 5 and 11 show Connecting, and 7 and
 * 13 show Stopping.
 */
package unnamed

import app.proxy.notify.AppSettings
import app.home.listener.ConnectCallback as MainView
import com.proxy.connect.core.bg.BaseService
import kotlin.jvm.internal.Lambda

class ServiceStateAction(@JvmField val kind: Int) : Lambda<Unit>(1), Function1<MainView, Unit> {

    override fun invoke(mainView: MainView) {
        when (kind) {
            0 -> mainView.setConnectEnabled(false)
            1 -> mainView.setConnectEnabled(false)
            2 -> mainView.showConnected()
            3 -> mainView.setBusy(false)
            // Every updateState call here passes false for both flags; only the state differs.
            4 -> mainView.updateState(BaseService.State.Stopped, false, false)
            5 -> mainView.updateState(BaseService.State.Connecting, false, false)
            6 -> mainView.resetUi()
            7 -> mainView.updateState(BaseService.State.Stopping, false, false)
            8 -> mainView.notifyStopped()
            9 -> mainView.finishSession()
            // Sets the shown progress back to zero.
            10 -> mainView.updateProgress(0)
            11 -> mainView.updateState(BaseService.State.Connecting, false, false)
            // The state is read from AppSettings each time this runs, not when the instance is
            // created.
            12 -> mainView.updateState(AppSettings.state, false, false)
            13 -> mainView.updateState(BaseService.State.Stopping, false, false)
            14 -> mainView.updateState(BaseService.State.Connected, false, false)
            else -> throw NullPointerException()
        }
    }

    /**
     * The field names do not always describe the call made: startTimer and enableOnReset both
     * disable connect, and loadDefault shows the stored state.
     */
    companion object {
        @JvmField val startTimer = ServiceStateAction(0)
        @JvmField val enableOnReset = ServiceStateAction(1)
        @JvmField val markConnected = ServiceStateAction(2)
        @JvmField val timerCanceled = ServiceStateAction(3)
        @JvmField val stopEvent = ServiceStateAction(4)
        @JvmField val connectingState = ServiceStateAction(5)
        @JvmField val stopOnReset = ServiceStateAction(6)
        @JvmField val stoppingAlt = ServiceStateAction(7)
        @JvmField val notifyStop = ServiceStateAction(8)
        @JvmField val finishSession = ServiceStateAction(9)
        @JvmField val resetState = ServiceStateAction(10)
        @JvmField val connectAction = ServiceStateAction(11)
        @JvmField val loadDefault = ServiceStateAction(12)
        @JvmField val stateStoppingAgain = ServiceStateAction(13)
        @JvmField val connectedState = ServiceStateAction(14)
    }
}
