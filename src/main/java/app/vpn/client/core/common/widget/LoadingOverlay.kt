package app.vpn.client.core.common.widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.freevpn.fast.unlimited.proxy.R

/** A loading layer over a screen's root, up while a request runs; its holder removes it. */
class LoadingOverlay(val parent: ViewGroup) {
    var view: View? = null
        private set

    fun attach(activity: Activity) {
        view = LayoutInflater.from(activity).inflate(R.layout.layout_loading, parent, false).also {
            it.visibility = View.VISIBLE
            parent.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }
}
