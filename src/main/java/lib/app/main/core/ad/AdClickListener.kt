package lib.app.main.core.ad

import android.view.View
import com.tools.proxy.free.ad.AdActivity

/** The skip button's tap area: skipping is the back path, which the ad screen gates itself. */
class AdClickListener(private val activity: AdActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.onBackPressed()
}
