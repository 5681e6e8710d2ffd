package common.lifecycle

/** A task bound to a lifecycle: started with it and released at its end. */
interface LifecycleTask {
    fun onStart()
    fun release()
}
