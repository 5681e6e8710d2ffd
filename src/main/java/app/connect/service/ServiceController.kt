package app.connect.service

import app.connect.aidl.FreeService
import com.proxy.connect.core.bg.BaseService

/** The screen that a VpnConnection reports the bound VPN service's events to. */
interface ServiceController {
    fun onBind(service: FreeService)

    fun onStateChanged(state: BaseService.State, msg: String?)

    /** The premium time left, in milliseconds. */
    fun onRemainingTime(millis: Long)

    fun onRemainTimeEnd()

    fun onRemainTimeWarning()
}
