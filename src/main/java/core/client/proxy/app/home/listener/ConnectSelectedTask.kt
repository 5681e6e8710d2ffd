package core.client.proxy.app.home.listener

import app.home.listener.ConnectPresenter

/** The presenter a connect request answers to, for a chosen server or a smart connect. */
class ConnectSelectedTask(@JvmField val presenter: ConnectPresenter)

typealias ConnectSmartTask = ConnectSelectedTask
