/*
 * Tree node for an answer row under a question in an expandable list. It only supplies
 * layout_item_answer, and its empty bind leaves the row exactly as the layout inflates it.
 */
package com.tools.proxy.free.home.item

import androidx.annotation.Keep
import com.freevpn.fast.unlimited.proxy.R
import com.tools.proxy.free.base.APP
import app.treeitem.AnswerTreeItem
import com.tools.proxy.free.location.view.treerecyclerview.adapter.TreeViewHolder
import com.tools.proxy.free.location.view.treerecyclerview.item.TreeNode

@Keep
class AnswerItem : TreeNode<AnswerTreeItem>() {
    /**
     * Resolved from the application context when each node is constructed, so APP must already be
     * initialized before any AnswerItem is created.
     */
    private val constContactUS = APP.getAppContext().getString(R.string.contact_us_small)

    override fun getLayoutId() = R.layout.layout_item_answer

    override fun onBindViewHolder(viewHolder: TreeViewHolder) {
    }

}
