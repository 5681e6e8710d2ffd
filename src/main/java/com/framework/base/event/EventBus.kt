package com.framework.base.event

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.matrix.framework.DarkmagicApplication
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's one message bus for the framework's ACTION_* strings. A receiver registered for an
 * action gets, on the main thread, every later send or post of that action with its extras.
 */
object EventBus {
    private val receivers = HashMap<String, CopyOnWriteArrayList<(Context, Intent) -> Unit>>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    val instance: EventBus get() = this

    @JvmStatic
    fun register(action: String, receiver: (Context, Intent) -> Unit) = synchronized(receivers) {
        receivers.getOrPut(action) { CopyOnWriteArrayList() }.add(receiver)
    }

    /** Removes a receiver equal to the one that was registered for the action. */
    @JvmStatic
    fun unregister(action: String, receiver: (Context, Intent) -> Unit) = synchronized(receivers) {
        receivers[action]?.remove(receiver)
    }

    @JvmStatic
    fun send(action: String) = send(Intent(action))

    @JvmStatic
    fun post(action: String) = send(Intent(action))

    @JvmStatic
    fun post(action: String, key: String, value: Int) = send(Intent(action).putExtra(key, value))

    @JvmStatic
    fun send(intent: Intent) {
        val list = synchronized(receivers) { receivers[intent.action]?.toList() } ?: return
        mainHandler.post { list.forEach { it(DarkmagicApplication.getContext(), intent) } }
    }
}
