package unnamed

import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.jvm.internal.Lambda

class SafeListProvider(
    @JvmField val kind: Int,
    @JvmField val source: Any?
) : Lambda<List<Any?>>(0), Function0<List<Any?>> {

    override fun invoke(): List<Any?> {
        when (kind) {
            // The source list is returned as is, not copied.
            0 -> return source as List<Any?>
            1 -> {
                val provider = source as Function0<Any?>
                try {
                    return provider.invoke() as List<Any?>
                } catch (unused: SSLPeerUnverifiedException) {
                    return emptyList()
                }
            }
            else -> throw NullPointerException()
        }
    }
}
