/*
 * Expandable parent node for one question row. Expanding and collapsing first run the base tree
 * behaviour, then swap the row's arrow icon to match the new state. No child nodes are ever built
 * from the item, so expansion reveals nothing beneath the question.
 */
package com.tools.proxy.free.home.item

import android.widget.ImageView
import androidx.annotation.Keep
import com.freevpn.fast.unlimited.proxy.R
import app.treeitem.QuestionTreeItem
import com.tools.proxy.free.location.view.treerecyclerview.adapter.TreeViewHolder
import com.tools.proxy.free.location.view.treerecyclerview.item.ParentTreeNode
import com.tools.proxy.free.location.view.treerecyclerview.item.TreeNode

//具体问题
@Keep
class QuestionItem : ParentTreeNode<QuestionTreeItem>(){
    override fun getLayoutId() = R.layout.layout_item_question

    override fun initChildList(item: QuestionTreeItem?): List<TreeNode<Any>> {
        // Throws a NullPointerException when the tree passes a null item; otherwise the item is
        // not read, and the node always gets an empty child list.
        item!!
        return ArrayList()
    }

    override fun onBindViewHolder(viewHolder: TreeViewHolder) {

    }

    /**
     * super runs first so the base expansion completes before the arrow changes.
     */
    override fun onExpand(viewHolder: TreeViewHolder?) {
        super.onExpand(viewHolder)
        arrowRotate(viewHolder, true)
    }

    override fun onCollapse(viewHolder: TreeViewHolder?) {
        super.onCollapse(viewHolder)
        arrowRotate(viewHolder, false)
    }

    /**
     * A null holder, or a layout without img_question_arrow, leaves the arrow untouched because
     * every call goes through safe calls.
     */
    private fun arrowRotate(viewHolder: TreeViewHolder?, expanded: Boolean) {
        val arrow = viewHolder?.getView(R.id.img_question_arrow) as ImageView?
        if (expanded) {
            arrow?.setImageResource(R.drawable.arrow_down)
        } else {
            arrow?.setImageResource(R.drawable.arrow_right)
        }
    }

}
