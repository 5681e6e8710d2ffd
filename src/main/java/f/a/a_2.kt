package f.a

import kotlin.jvm.internal.Lambda

class a_2(@JvmField val a: b_2) : Lambda<CharSequence>(1), (Any?) -> CharSequence {
    /**
     * Compares by identity, so only the held reference gets the fixed label; null prints as
     * "null".
     */
    override fun invoke(value: Any?): CharSequence = if (value === a) "(this Collection)" else value.toString()
}
