package com.tools.proxy.free.home.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.ui.connect.button.WrapRecyclerObserver

/**
 * The server list's RecyclerView: the adapter given is the real one, shown through the wrapping
 * adapter, and the real adapter's changes are passed on to it. Nothing adds headers or footers,
 * so the wrapping adapter is the real one.
 */
class WrapRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    private var realAdapter: Adapter<*>? = null
    private var wrapAdapter: Adapter<*>? = null
    private val observer = WrapRecyclerObserver(this)

    override fun setAdapter(adapter: Adapter<*>?) {
        realAdapter?.unregisterAdapterDataObserver(observer)
        realAdapter = adapter
        wrapAdapter = adapter
        adapter?.registerAdapterDataObserver(observer)
        super.setAdapter(wrapAdapter)
    }

    companion object {
        @JvmStatic
        fun getRealAdapter(view: WrapRecyclerView) = view.realAdapter

        @JvmStatic
        fun getWrapAdapter(view: WrapRecyclerView) = view.wrapAdapter
    }
}
