/*
 * Serializable data for one country and its cities that feeds the tree list, with @TreeItemClass
 * naming CountryItem and CityItem as their item classes. The item classes compare speedMs with
 * TIMEOUT and INITIALIZED, and a country expands into cityList unless it is not special and
 * onlyOneCity is set.
 */
package com.tools.proxy.free.location.item

import com.tools.proxy.free.location.view.treerecyclerview.annotation.TreeItemClass
import java.io.Serializable
import java.util.ArrayList

@TreeItemClass(iClass = CountryItem::class)
class CountryMode : Serializable {
    var countryName: String = ""
    var countryCode: String = ""
    var belongType: String = ""
    var preIconUrl: String = ""
    var postIconUrl: String = ""
    var isFirstPos = false
    var cityList: List<CityMode>? = null
    var onlyOneCity: CityMode? = null

    var dirtySpeedList: ArrayList<String>? = null

    var tags: ArrayList<String>? = null


    var nIndex = 0

    //测速结果(ms)，默认值为 INITIALIZED
    var speedMs = 9999

    var isSelected = false

    var isSpecial = false

    companion object {
        /**
         * These are the speedMs values the bind code treats specially. INITIALIZED, which is also
         * the default of both speedMs fields, shows "--", and TIMEOUT shows the slow label.
         */
        const val TIMEOUT = 5000
        const val INITIALIZED = 9999
    }

    @TreeItemClass(iClass = CityItem::class)
    class CityMode : Serializable {
        var cityName: String = ""
        var countryCode: String = ""
        var countryName: String = ""
        var parentCode: String = ""
        var actionName: String = ""
        var belongType: String = ""
        var uuid: String = ""
        var preIconUrl: String = ""
        var postIconUrl: String = ""
        var isSpecial = false
        var tag: String = ""
        var ipList: List<String>? = null

        //是否为智能节点
        var isSmart = false

        var dirtySpeedMs: ArrayList<String>? = null

        var isSelected = false

        var userTypes: List<String>? = null

        //缓存，用于在各个列表中显示测速结果
        var speedMs = 9999
    }
}
