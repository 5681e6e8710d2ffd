package common.lifecycle

import androidx.lifecycle.Lifecycle

/** A task bound to a lifecycle: started with it and released at its end. */
interface LifecycleTask {
    fun onStart()
    fun release()

    /** The lifecycle moved on to this event. */
    fun handle(event: Lifecycle.Event)
}
