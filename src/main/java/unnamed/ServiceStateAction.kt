package unnamed

import app.proxy.notify.AppSettings
import app.home.listener.MainView
import app.view.main.state.helper.ListSorter
import com.proxy.connect.core.bg.BaseService
import kotlin.jvm.internal.Lambda

/**
 * Several kinds behave identically: 0 and 1, 5 and 11, 7 and 13. Keep them as separate kinds,
 * since callers pick the shared instances by name.
 */
class ServiceStateAction(@JvmField val kind: Int) : Lambda<Unit>(1), Function1<MainView, Unit> {

    override fun invoke(mainView: MainView) {
        when (kind) {
            0 -> mainView.setConnectEnabled(false)
            1 -> mainView.setConnectEnabled(false)
            2 -> mainView.showConnected()
            3 -> mainView.setBusy(false)
            4 -> ListSorter.setState(mainView, BaseService.State.Stopped, false, false, 6, null)
            5 -> ListSorter.setState(mainView, BaseService.State.Connecting, false, false, 6, null)
            6 -> mainView.resetUi()
            7 -> ListSorter.setState(mainView, BaseService.State.Stopping, false, false, 6, null)
            8 -> mainView.notifyStopped()
            9 -> mainView.finishSession()
            10 -> ListSorter.setStateCode(mainView, 0, false, 3, null)
            11 -> ListSorter.setState(mainView, BaseService.State.Connecting, false, false, 6, null)
            // The default state is read from settings each time this runs, not when the instance
            // is created.
            12 -> ListSorter.setState(mainView, AppSettings.settings.getDefaultState(), false, false, 6, null)
            13 -> ListSorter.setState(mainView, BaseService.State.Stopping, false, false, 6, null)
            // Kinds 4, 5, 7, 11, 12 and 13 all pass the same fixed trailing arguments to
            // ListSorter.setState and differ only in the state.
            14 -> ListSorter.setState(mainView, BaseService.State.Connected, false, false, 6, null)
            else -> throw NullPointerException()
        }
    }

    /**
     * These are shared stateless singletons, one per kind. An unmapped kind throws
     * NullPointerException when invoked.
     */
    companion object {
        @JvmField val connectDisabled = ServiceStateAction(0)
        @JvmField val connectDisabledAgain = ServiceStateAction(1)
        @JvmField val showConnected = ServiceStateAction(2)
        @JvmField val notBusy = ServiceStateAction(3)
        @JvmField val stateStopped = ServiceStateAction(4)
        @JvmField val stateConnecting = ServiceStateAction(5)
        @JvmField val resetUi = ServiceStateAction(6)
        @JvmField val stateStopping = ServiceStateAction(7)
        @JvmField val notifyStopped = ServiceStateAction(8)
        @JvmField val finishSession = ServiceStateAction(9)
        @JvmField val resetStateCode = ServiceStateAction(10)
        @JvmField val stateConnectingAgain = ServiceStateAction(11)
        @JvmField val stateDefault = ServiceStateAction(12)
        @JvmField val stateStoppingAgain = ServiceStateAction(13)
        @JvmField val stateConnected = ServiceStateAction(14)
    }
}
