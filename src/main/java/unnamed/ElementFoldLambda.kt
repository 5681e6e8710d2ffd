package unnamed

import g.a.B
import g.a.Ma
import g.a.d.D
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class ElementFoldLambda(
    @JvmField val mode: Int,
) : Lambda<D>(2), (D, CoroutineContext.Element) -> D {

    /**
     * Fold step over a coroutine context. acc.b is a running index into acc.a that moves once per
     * Ma element, so the read fold and the write fold must meet elements in the same order.
     */
    override operator fun invoke(acc: D, element: CoroutineContext.Element): D {
        when (mode) {
            0 -> {
                // Gives each matching element back the value stored for it
                if (element is Ma<*>) {
                    val input = acc.a()
                    val data = acc.a
                    val index = acc.b
                    // The old index is used and the new one stored. With two Ma elements, the
                    // first gets data[0] and the second data[1].
                    acc.b = index + 1
                    @Suppress("UNCHECKED_CAST")
                    val serial = element as B<Any?>
                    serial.a(input, data[index])
                }
            }
            1 -> {
                // Stores the value each matching element returns
                if (element is Ma<*>) {
                    val output = acc.a()
                    @Suppress("UNCHECKED_CAST")
                    val value = (element as B<Any?>).a(output)
                    val index = acc.b
                    acc.b = index + 1
                    acc.a[index] = value
                }
            }
            else -> throw NullPointerException()
        }
        return acc
    }

    /**
     * These instances keep no state, since all state lives in acc, so one of each can serve every
     * fold.
     */
    companion object {
        @JvmField
        val READ_ACTION: ElementFoldLambda =
            ElementFoldLambda(0)

        @JvmField
        val WRITE_ACTION: ElementFoldLambda =
            ElementFoldLambda(1)
    }
}
