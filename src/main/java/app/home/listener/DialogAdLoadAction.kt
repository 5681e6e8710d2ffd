package app.home.listener

import android.view.View
import ads.config.AdManager
import com.tools.proxy.free.ad.adenum.AdPosition
import com.tools.proxy.free.base.APP
import com.tools.proxy.free.home.ui.MainActivity

/**
 * Loads the dialog native ad into the provided [View], creates the activity's
 * [AdManager] on first use and passes the dialog ad position to it.
 */
class DialogAdLoadAction(
    private val activity: MainActivity,
    private val view: View
) : (ConnectPresenter) -> Unit {

    override fun invoke(presenter: ConnectPresenter) {
        presenter.loadAdIntoView(view, AdPosition.DIALOG_NATIVE)

        // The AdManager is created once and stored on the activity, so repeated dialogs reuse it.
        if (activity.rewardAd == null) {
            activity.rewardAd = AdManager()
        }
        activity.rewardAd?.showAd(APP.getAppContext(), AdPosition.DIALOG_NATIVE)
    }
}
