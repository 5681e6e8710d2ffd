/*
 * Builds a diagnostics screen of device and config info rows followed by four lists of log files.
 * onCreateView inflates fragment_log once into mView, fills each row through bindInfoRow, then has
 * FileListRenderer fill four LinearLayouts, each from a directory, a string label and one shared
 * navigation callback. bindInfoRow reads mView, so it may only run after that inflation.
 */
package com.tools.proxy.free.slide.log

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import com.freevpn.fast.unlimited.proxy.R
import core.framework.base.ui.fragment.BaseFragment
import lib.frame.core.log.LogDirectory
import core.proxy.app.main.device.info.DeviceInfoHolder
import app.config2.ProfileConfig
import app.config3.MainConfig
import app.ui.callback.render.FileListRenderer
import app.ui.callback.render.LayoutBackListener
import unnamed.BundleNavigationLambda

class LogFragment : BaseFragment() {

    lateinit var mView: View

    // Fills the title and value of the info row with the given id
    fun bindInfoRow(@IdRes id: Int) {
        // Each id names an included row holding its own tv_title and tv_value, so the inner
        // lookups are scoped to that row; an id not matched by the when leaves the row as the
        // layout defines it.
        val itemView = mView.findViewById<View>(id) as View
        val tvTitle = itemView.findViewById<View>(R.id.tv_title) as TextView
        val tvValue = itemView.findViewById<View>(R.id.tv_value) as TextView
        when (id) {
            R.id.os_version -> {
                tvTitle.text = "OS Version"
                // SDK_INT is the API level as a number, for example 33, not the release name.
                tvValue.text = Build.VERSION.SDK_INT.toString()
            }
            R.id.device_model -> {
                tvTitle.text = "Device Model"
                // Example: model ModelA with language en gives "ModelA [EN]".
                tvValue.text = "${Build.MODEL} [${DeviceInfoHolder.language.toUpperCase()}]"
            }
            R.id.device_abi -> {
                tvTitle.text = "Device ABI"
                // contentToString prints the array in brackets, for example [arm64-v8a,
                // armeabi-v7a].
                tvValue.text = Build.SUPPORTED_ABIS.contentToString()
            }
            R.id.device_id -> {
                tvTitle.text = "Device ID"
                tvValue.text = MainConfig.getInstance().deviceId
            }

            R.id.token -> {
                tvTitle.text = "token"
                tvValue.text = ProfileConfig.getInstance().token
            }
            R.id.api_server -> {
                tvTitle.text = "Admin domain"
                tvValue.text = MainConfig.getInstance().lastAvailableDomain
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs only once; since onDestroyView keeps mView, a recreated view gets the same rows and
        // file lists without the directories being read again.
        if (!::mView.isInitialized) {
            mView = inflater.inflate(R.layout.fragment_log, container, false)
            val layoutBack = mView.findViewById<View>(R.id.layout_back) as View
            layoutBack.setOnClickListener(LayoutBackListener(this))
            bindInfoRow(R.id.os_version)
            bindInfoRow(R.id.device_model)
            bindInfoRow(R.id.device_abi)
            bindInfoRow(R.id.device_id)
            bindInfoRow(R.id.token)
            bindInfoRow(R.id.api_server)


            // This one callback instance is passed to all four file lists below.
            val navigationCallback = BundleNavigationLambda(3, this)

            // The proxy, crash and secondTestLog lists all read LogDirectory.logDir and differ
            // only in the label string; file and layout are reassigned for each section.
            var file = LogDirectory.logDir
            var layout = mView.findViewById<View>(R.id.layout_proxy) as LinearLayout
            FileListRenderer.instance.renderFiles(file, "proxy", layout, navigationCallback)


            file = LogDirectory.logDir
            layout = mView.findViewById<View>(R.id.layout_crash) as LinearLayout
            FileListRenderer.instance.renderFiles(file, "crash", layout, navigationCallback)


            // Analytics logs are kept in the "log" folder of the root directory
            file = LogDirectory.childDir(LogDirectory.rootDir, "log")
            layout = mView.findViewById<View>(R.id.layout_analytics) as LinearLayout
            FileListRenderer.instance.renderFiles(file, "analytics", layout, navigationCallback)



            // Same directory as the first two lists, rendered into the layout_proxy_test
            // container.
            file = LogDirectory.logDir
            layout = mView.findViewById<View>(R.id.layout_proxy_test) as LinearLayout
            FileListRenderer.instance.renderFiles(file, "secondTestLog", layout, navigationCallback)

        }
        return mView
    }

    /**
     * Only calls super; the cached mView is not cleared, which is what lets onCreateView reuse it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
