/*
 * Deferred call that applies a stored connection state and the haveConnected flag to the connect
 * button when invoked.
 */
package app.ui.connect.button

import com.proxy.connect.core.bg.BaseService
import com.tools.proxy.free.home.view.ConnectButton

 class ConnectStateUpdater(private val button: ConnectButton, private val state: BaseService.State,private val haveConnected: Boolean) : () -> Unit {
          override  fun invoke() {
               button.setState(state,haveConnected)
          }
      }
