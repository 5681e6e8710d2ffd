package core.client.proxy.app.remote.network

/** A request whose answer is handed on as text. */
class StringResultTask(@JvmField val callback: ((String?) -> Unit)?)
