/*
 * Renders a country row that can expand into its city rows, and it turns the arrow before the tree
 * expands or collapses. initChildList builds child nodes from cityList only when the country is
 * special or has no onlyOneCity. The same test decides whether onBindViewHolder shows the arrow
 * and whether onExpand and onCollapse do anything. The code "SMART" gets a name-only layout with
 * no arrow. onExpand and onCollapse hand the base-class call to the end of arrowRotate's
 * animation, so the child list changes only after the arrow has turned.
 */
package com.tools.proxy.free.location.item

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.Keep
import app.config3.MainConfig
import app.config.AppConfig
import com.tools.proxy.free.location.view.treerecyclerview.adapter.TreeViewHolder
import com.tools.proxy.free.location.view.treerecyclerview.item.ParentTreeNode
import com.tools.proxy.free.location.view.treerecyclerview.item.TreeNode
import app.ui.animation.AnimationEndListener
import app.shared.ui.tree.helper.ItemHelperFactory
import com.bumptech.glide.Glide
import com.freevpn.fast.unlimited.proxy.R
import com.tools.proxy.free.base.APP

@Keep
class CountryItem : ParentTreeNode<CountryMode>() {
    /**
     * Uses the positive rotation when exactly one of isExpand and the MainConfig flag is true, for
     * example when expanding with the flag clear or collapsing with it set, and the negative
     * rotation otherwise. The end callback runs from the animation's end listener.
     */
    private fun arrowRotate(img: View, isExpand: Boolean, end: () -> Unit) {
        val va: Animation
        if (isExpand xor MainConfig.getInstance().isFlagSet()) {
            va = AnimationUtils.loadAnimation(APP.getAppContext(), R.anim.rotate_positive)
        } else {
            va = AnimationUtils.loadAnimation(APP.getAppContext(), R.anim.rotate_negative)
        }

        va.apply {
            setAnimationListener(AnimationEndListener(end))
        }

        img.setAnimation(va)
        img.startAnimation(va)
    }

    /**
     * Binds the data to the treeviewholder
     */
    override fun onBindViewHolder(holder: TreeViewHolder) {
        val manager = getItemManager()
        val ctx = manager.adapter.context ?: APP.getAppContext()

        val name = AppConfig.instance.getCountryName(ctx, data.countryCode)
        holder.setText(R.id.tv_name, name)
        holder.setText(R.id.tv_name_alone, name)
        holder.setVisible(R.id.img_selected, data.isSelected)
        Glide.with(ctx)
            .load(AppConfig.instance.getCountryFlag(data.countryCode))
            .apply(CityItem.circleOption)
            .into(holder.getImageView(R.id.img_icon))

        // Returns before the arrow and speed steps, so a SMART row never gets speed text written
        // by this method.
        if (data.countryCode == "SMART") {
            holder.setVisible(R.id.group_normal, false)
            holder.setVisible(R.id.tv_name_alone, true)
            holder.setVisible(R.id.img_arrow, false)
            return
        } else {
            holder.setVisible(R.id.group_normal, true)
            holder.setVisible(R.id.tv_name_alone, false)
        }

        if (data.isSpecial || data.onlyOneCity == null) {
            holder.setVisible(R.id.img_arrow, true)
            // isExpand is the node's current state, so a rebind shows the static arrow that
            // matches it.
            if (isExpand) {
                holder.setImageResource(R.id.img_arrow, R.drawable.arrow_down)
            } else {
                holder.setImageResource(R.id.img_arrow, R.drawable.arrow_right)
            }
        } else {
            holder.setVisible(R.id.img_arrow, false)
        }

        if (CityItem.isShowingSpeed) {
            if (data.speedMs == CountryMode.INITIALIZED) {
                holder.setText(R.id.tv_speed, "--")
            } else if (data.speedMs == CountryMode.TIMEOUT) {
                holder.setText(R.id.tv_speed, APP.getAppContext().getString(R.string.slow))
            } else if (data.speedMs < 300) {
                holder.setText(R.id.tv_speed, data.speedMs.toString() + " ms")
            } else if (data.speedMs < 600) {
                holder.setText(R.id.tv_speed, data.speedMs.toString() + " ms")
            } else {
                holder.setText(R.id.tv_speed, APP.getAppContext().getString(R.string.slow))
            }
        }
    }

    /**
     * The id according to the return layout
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_item_country
    }

    /**
     * If the current node has child nodes, the child node data is set in this method
     */
    override fun initChildList(data: CountryMode?): List<TreeNode<Any>>? {
        // data is force-unwrapped, so a null argument throws. Returning null leaves a non-special
        // country with one city as a leaf.
        return if (data!!.isSpecial || data.onlyOneCity == null) {
            ItemHelperFactory.toTreeItems(data.cityList, this) as List<TreeNode<Any>>?
        } else {
            null
        }
    }

    /**
     * Triggered when expanded
     */
    override fun onExpand(holder: TreeViewHolder?) {
        val data = data
        if (!data.isSpecial && data.onlyOneCity != null) {
            return
        }
        // If the holder or the arrow view is null, super.onExpand is never reached, so the node
        // stays as it is.
        holder?.getImageView(R.id.img_arrow)
            ?.let {
                arrowRotate(it, true) {
                    super.onExpand(holder)
                }
            }
    }

    /**
     * Triggered when collapsed
     */
    override fun onCollapse(holder: TreeViewHolder?) {
        val data = data
        if (!data.isSpecial && data.onlyOneCity != null) {
            return
        }
        holder?.getImageView(R.id.img_arrow)
            ?.let {
                arrowRotate(it, false) {
                    super.onCollapse(holder)
                }
            }
    }

}
