/*
 * Hosts the log screen by giving its base class activity_log as the layout id, adding nothing to
 * onCreate.
 */
package com.tools.proxy.free.slide.log

import android.os.Bundle
import com.freevpn.fast.unlimited.proxy.R
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity

class LogActivity: DarkmagicAppCompatActivity() {

    override fun getLayoutId() = R.layout.activity_log


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
