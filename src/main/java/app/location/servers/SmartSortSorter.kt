/*
 * Reorders the presenter's country list in place: special items come first in their original
 * order, then free items, then all the rest. The free and remaining groups are each sorted by the
 * smart or the speed comparator, depending on smartSort. The reordered list then goes to
 * ServerListUpdater, which applies it on the UI thread.
 */
package app.location.servers

import com.tools.proxy.free.location.item.CountryMode
import com.tools.proxy.free.location.ui.ServersActivity

 class SmartSortSorter(@JvmField val activity: ServersActivity, private val smartSort: Boolean) : (ServersPresenter) -> Unit {
        override fun invoke(presenter: ServersPresenter) {
            val onFinish = ServerListUpdater(this)


            val comparator: Comparator<CountryMode> =
                if (smartSort) presenter.smartComparator else presenter.fastComparator
            val specials: MutableList<CountryMode> = mutableListOf()
            val others: MutableList<CountryMode> = mutableListOf()
            val freeItems: MutableList<CountryMode> = mutableListOf()

            presenter.countryModes.forEach { item ->

                if (item.isSpecial) {
                    specials.add(item)
                }else {
                    if (item.belongType == "free") {
                        freeItems.add(item)
                    } else {
                        others.add(item)
                    }
                }
            }


            // sortWith is stable, so items the comparator ranks equal keep their relative order.
            freeItems.sortWith(comparator)
            others.sortWith(comparator)

            presenter.countryModes.clear()
            presenter.countryModes.addAll(freeItems)
            presenter.countryModes.addAll(others)

            // Inserting the reversed specials at index 0 keeps their original order, e.g. specials
            // A and B end up as A, B before the free items.
            specials.asReversed().forEach {
                presenter.countryModes.add(0, it)
            }

            onFinish(presenter.countryModes)
        }
    }
