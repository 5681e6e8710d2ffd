package lib.frame.core.net.filter

import lib.network.client.monitor.filter.ResultFilter
import lib.network.client.monitor.model.NetResult
import java.util.concurrent.CopyOnWriteArrayList

/** The registered result filters, each made once by its no-argument constructor. */
object FilterManager {
    private val filters = CopyOnWriteArrayList<ResultFilter>()

    @JvmStatic
    fun addFilters(classes: ArrayList<Class<out ResultFilter>>) {
        classes.forEach { cls -> if (filters.none { it.javaClass == cls }) filters.add(cls.newInstance()) }
    }

    /** Runs every filter on a result. */
    @JvmStatic
    fun handle(result: NetResult) = filters.forEach { it.handleResult(result) }
}
