/*
 * Renders one city row of the country and city tree: onBindViewHolder fills the name, the
 * selection mark, a circle-cropped icon and, while the shared speed flag is on, a latency label.
 * Special cities load their own preIconUrl, and the others load AppConfig's flag for their country
 * code. The companion fields are shared by every row, so changing isShowingSpeed affects city and
 * country rows alike on their next bind; CountryItem also reuses circleOption.
 */
package com.tools.proxy.free.location.item

import android.widget.ImageView
import androidx.annotation.Keep
import com.tools.proxy.free.location.view.treerecyclerview.adapter.TreeViewHolder
import com.tools.proxy.free.location.view.treerecyclerview.item.TreeNode
import app.config.AppConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.freevpn.fast.unlimited.proxy.R
import com.tools.proxy.free.base.APP

@Keep
class CityItem : TreeNode<CountryMode.CityMode>() {
    companion object {
        var isShowingSpeed = false
        var isCurrentPro = false
        val circleOption: RequestOptions = RequestOptions.bitmapTransform(CircleCrop())
    }

    /**
     * Binds the data to the treeviewholder
     */
    override fun onBindViewHolder(holder: TreeViewHolder) {
        val manager = getItemManager()
        // Falls back to the application context when the adapter has none, so Glide still gets a
        // context.
        val ctx = manager.adapter.context ?: APP.getAppContext()

        holder.setText(R.id.tv_name, data.cityName)
        holder.setVisible(R.id.img_selected, data.isSelected)
        if (data.isSpecial) {
            Glide.with(ctx)
                .load(data.preIconUrl)
                .apply(circleOption)
                .into(holder.getView<ImageView>(R.id.img_icon))
        } else {
            Glide.with(ctx)
                .load(AppConfig.instance.getCountryFlag(data.countryCode))
                .apply(circleOption)
                .into(holder.getView<ImageView>(R.id.img_icon))
        }
        if (isShowingSpeed) {
            // Example: speedMs 9999 (INITIALIZED) shows "--", 5000 (TIMEOUT) or any value of 600
            // or more shows the slow string, and 120 shows "120 ms".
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
        return R.layout.layout_item_city
    }

}
