/*
 * Shows one text file whose path comes from the fragment arguments under "key_path", with the file
 * name as the title and its whole content as the body. A missing path or file shows a fixed error
 * title and message instead. The view is built once and kept in mView, so later calls return it
 * unchanged.
 */
package com.tools.proxy.free.slide.log

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.freevpn.fast.unlimited.proxy.R
import core.framework.base.ui.fragment.BaseFragment
import app.ui.callback.render.FragmentBackListener
import app.ui.callback.render.ScrollClickListener
import app.ui.callback.render.ShareClickListener
import java.io.File

class DetailsFragment: BaseFragment() {

    lateinit var mView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The view is inflated once and reused on later calls
        if (!::mView.isInitialized) {
            // Inflated with attachToRoot false, so the fragment manager adds the returned view
            // itself.
            mView = inflater.inflate(R.layout.fragment_details, container,false)
            val tvTitle = mView.findViewById<View>(R.id.tv_title) as TextView
            val tvContent = mView.findViewById<View>(R.id.tv_content) as TextView
            val imgBack = mView.findViewById<View>(R.id.img_back) as ImageView
            val imgShare = mView.findViewById<View>(R.id.img_share) as ImageView
            val imgDown = mView.findViewById<View>(R.id.img_down) as ImageView
            val scrollView = mView.findViewById<View>(R.id.scroll_view) as ScrollView

            imgBack.setOnClickListener(FragmentBackListener(this))
            // When no arguments were set, arguments is null and so is path, which then takes the
            // error branch just as a missing key does.
            val path = arguments?.getString("key_path")
            if (path.isNullOrEmpty()) {
                tvTitle.text = "错误"
                tvContent.text = "找不到目标文件"
            } else {
                val file = File(path)
                if (!file.exists()) {
                    tvTitle.text = "错误"
                    tvContent.text = "找不到目标文件"
                } else {
                    tvTitle.text = file.name
                    // readText loads the whole file into memory as UTF-8, on the thread running
                    // onCreateView.
                    tvContent.text = file.readText()
                    // The share and scroll listeners are set only when the file exists; in both
                    // error branches these icons get no listener here.
                    imgShare.setOnClickListener(ShareClickListener(this, path))
                    imgDown.setOnClickListener(ScrollClickListener(scrollView))
                }
            }
        }
        return mView
    }

    /**
     * Only calls super; mView is kept, so a recreated view shows the content read the first time.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
