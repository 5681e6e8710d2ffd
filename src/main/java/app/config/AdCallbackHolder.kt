package app.config

import com.tools.proxy.free.connect.api.entity.ConnectInfo
import core.library.vpn.data.node.ProxyNode

/** Holds the callback of a connect request until its result is delivered. */
class AdCallbackHolder(@JvmField val callback: (Pair<ConnectInfo.OptionInfo, ProxyNode>?, Number) -> Unit)
