/*
 * Function object that passes each Network it is given to the VPN service's setNetwork.
 */
package app.reward.service

import android.net.Network
import com.proxy.connect.core.bg.VpnService

class NetworkCallbackLambda(private val service: VpnService) : (Network) -> Unit {
    override operator fun invoke(network: Network) {
        service.setNetwork(network)
    }
}
