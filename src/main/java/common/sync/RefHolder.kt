package common.sync

import java.util.concurrent.Semaphore
import kotlin.jvm.internal.Ref

/** A call run on another thread: fn(arg) goes into ref, and lock is released when it is done. */
class RefHolder(
    @JvmField val ref: Ref.ObjectRef<*>,
    @JvmField val fn: Function1<*, *>,
    @JvmField val arg: Any?,
    @JvmField val lock: Semaphore
)
